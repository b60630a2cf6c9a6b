/*
 * Captures ArrayList<BillRecord> as a Gson TypeToken; the HopeAddActivity passed to the
 * constructor is not kept anywhere.
 */
package app.bill.adapter;

import app.bill.model.BillRecord;

import com.meltalio.cardbk.views.HopeAddActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class HopeBillListToken extends TypeToken<ArrayList<BillRecord>> {
    public HopeBillListToken(HopeAddActivity activity) {
    }
}
