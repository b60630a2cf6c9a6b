/*
 * Captures the generic type ArrayList<BillRecord> for Gson; the MainActivity argument is accepted
 * but never stored.
 */
package app.bill.adapter;

import app.bill.model.BillRecord;

import com.meltalio.cardbk.views.MainActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class MainBillSummaryToken extends TypeToken<ArrayList<BillRecord>> {
    public MainBillSummaryToken(MainActivity activity) {
    }
}
