/*
 * Lists wish-list entries, held as BillRecord, as two-line rows of title and amount with a star
 * drawable at the row's right.
 */
package app.bill.list;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bill.model.BillRecord;

import com.meltalio.cardbk.R;

import java.util.ArrayList;

/**
 * The wish list: a hope's title and price, with a red star when it is starred.
 */
public class HopeAdapter extends TextRowAdapter<BillRecord> {

    public HopeAdapter(RecyclerView recyclerView, ArrayList<BillRecord> hopes) {
        super(hopes);
    }

    @Override
    public void bind(TextView row, BillRecord hope) {
        row.setText(hope.title + "\n" + hope.amount);
        // Both cases set a drawable in the right slot: isStar picks the red one, otherwise the
        // yellow one, so no row is left without a star.
        row.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                hope.isStar ? R.drawable.ic_star_red_a700_48dp : R.drawable.ic_grade_yellow_700_48dp, 0);
    }
}
