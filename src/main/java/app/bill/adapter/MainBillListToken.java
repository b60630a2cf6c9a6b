/*
 * Gson TypeToken for ArrayList<BillRecord>; the constructor accepts a MainActivity and keeps no
 * reference to it.
 */
package app.bill.adapter;

import app.bill.model.BillRecord;

import com.meltalio.cardbk.views.MainActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class MainBillListToken extends TypeToken<ArrayList<BillRecord>> {
    public MainBillListToken(MainActivity activity) {
    }
}
