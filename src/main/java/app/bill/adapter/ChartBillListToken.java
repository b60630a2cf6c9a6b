/*
 * Gson TypeToken for ArrayList<BillRecord>; the constructor accepts a ChartActivity and keeps no
 * reference to it.
 */
package app.bill.adapter;

import app.bill.model.BillRecord;

import com.meltalio.cardbk.views.ChartActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ChartBillListToken extends TypeToken<ArrayList<BillRecord>> {
    public ChartBillListToken(ChartActivity activity) {
    }
}
