package app.bill.adapter;

import app.bill.model.BillRecord;

import com.meltalio.cardbk.views.CreditActivity;
import c.d.a.typetoken.TypeToken;

import java.util.ArrayList;

/**
 * Captured type is ArrayList<BillRecord>. The activity parameter is not stored.
 */
public class CreditBillListToken extends TypeToken<ArrayList<BillRecord>> {
    public CreditBillListToken(CreditActivity activity) {
    }
}
