/*
 * Gson TypeToken holding the generic type ArrayList<BillRecord>; its constructor takes a
 * CreditActivity and stores nothing.
 */
package app.bill.adapter;

import app.bill.model.BillRecord;

import com.meltalio.cardbk.views.CreditActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class CreditBillTypeToken extends TypeToken<ArrayList<BillRecord>> {
    public CreditBillTypeToken(CreditActivity activity) {
    }
}
