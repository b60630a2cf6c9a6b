/*
 * Shows each category as a centred text cell with its drawable resource above its name. The base
 * adapter owns the list, inflation and click routing; this class only fills a row.
 */
package app.bill.core.list;

import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bill.list.TextRowAdapter;
import app.bill.model.CategoryIcon;

import java.util.ArrayList;

/**
 * The bill categories, each a cell with its icon above its name.
 */
public class ClassAdapter extends TextRowAdapter<CategoryIcon> {

    public ClassAdapter(RecyclerView recyclerView, ArrayList<CategoryIcon> categories) {
        super(categories);
    }

    @Override
    public void bind(TextView row, CategoryIcon category) {
        row.setGravity(Gravity.CENTER);
        row.setText(category.name);
        // Only the top slot gets a drawable. Zero for the others clears any drawable a recycled
        // row held there.
        row.setCompoundDrawablesWithIntrinsicBounds(0, category.drawable, 0, 0);
    }
}
