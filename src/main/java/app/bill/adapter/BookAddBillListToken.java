/*
 * Gson TypeToken for ArrayList<BillRecord>; the constructor takes a BookAddActivity but stores
 * nothing from it.
 */
package app.bill.adapter;

import app.bill.model.BillRecord;

import com.meltalio.cardbk.views.BookAddActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class BookAddBillListToken extends TypeToken<ArrayList<BillRecord>> {
    public BookAddBillListToken(BookAddActivity activity) {
    }
}
