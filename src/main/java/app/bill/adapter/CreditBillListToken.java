/*
 * Captures ArrayList<BillRecord> as a Gson TypeToken; the CreditActivity passed to the constructor
 * is not kept anywhere.
 */
package app.bill.adapter;

import app.bill.model.BillRecord;

import com.meltalio.cardbk.views.CreditActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class CreditBillListToken extends TypeToken<ArrayList<BillRecord>> {
    public CreditBillListToken(CreditActivity activity) {
    }
}
