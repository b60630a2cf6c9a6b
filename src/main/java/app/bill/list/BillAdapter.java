/*
 * Lists one month's bills as coloured text rows, and a tapped row opens the bill editor. A row
 * shows the title, then on a second line the localized spent or income label, the amount, the
 * category and the month/day. The click listener indexes the same list the base adapter binds, so
 * the position it gets picks the record shown.
 */
package app.bill.list;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bill.model.BillRecord;

import com.meltalio.cardbk.R;
import com.meltalio.cardbk.views.BookAddActivity;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A month's bills; a tapped bill opens in BookAddActivity's edit mode.
 */
public class BillAdapter extends TextRowAdapter<BillRecord> {
    public final ArrayList<BillRecord> records;

    public BillAdapter(RecyclerView recyclerView, ArrayList<BillRecord> records) {
        super(records);
        this.records = records;
        // This is set in the constructor, so every row created later routes a tap here. The tapped
        // record goes along under the key "Data".
        onItemClickListener = (view, position) -> view.getContext().startActivity(
                new Intent(view.getContext(), BookAddActivity.class).putExtra("Data", records.get(position)));
    }

    @Override
    public void bind(TextView row, BillRecord record) {
        Context context = row.getContext();
        // Only SPENT counts as spending. Any other type, INCOME included, gets the income label
        // and green text.
        boolean spent = record.type == BillRecord.BillType.SPENT;
        // A bill with no category shows an empty string in its place rather than "null".
        row.setText(record.title + "\n" + context.getString(spent ? R.string.expend_text : R.string.income_text)
                + " " + record.amount + "  " + Objects.toString(record.classification, "") + "  "
                + context.getString(R.string.month_day_text, record.month, record.day));
        row.setTextColor(context.getColor(spent ? R.color.RED : R.color.GREEN));
    }
}
