/*
 * Captures the generic type ArrayList<BillRecord> for Gson; the BookAddActivity argument is
 * accepted but never stored.
 */
package app.bill.adapter;

import app.bill.model.BillRecord;

import com.meltalio.cardbk.views.BookAddActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class BookAddBillTypeToken extends TypeToken<ArrayList<BillRecord>> {
    public BookAddBillTypeToken(BookAddActivity activity) {
    }
}
