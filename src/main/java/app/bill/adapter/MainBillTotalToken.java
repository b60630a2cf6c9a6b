/*
 * Gson TypeToken for ArrayList<BillRecord>; its constructor takes a MainActivity and keeps no
 * reference.
 */
package app.bill.adapter;

import app.bill.model.BillRecord;

import com.meltalio.cardbk.views.MainActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class MainBillTotalToken extends TypeToken<ArrayList<BillRecord>> {
    public MainBillTotalToken(MainActivity activity) {
    }
}
