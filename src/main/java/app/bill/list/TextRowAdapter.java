/*
 * Base for the app's simple lists: every item becomes one inflated text_row TextView that a
 * subclass fills in bind. The adapter keeps no copy of the data; it reads the caller's list live,
 * so the count and the bound rows follow whatever that list holds. Click and long-click handlers
 * are attached once, when a row is created. At tap time they read the holder's current position
 * and forward it to whichever listener field is set then.
 */
package app.bill.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltalio.cardbk.R;

import java.util.List;

/**
 * A list shown as one text row an item; a subclass fills a row from its item. Clicks and long
 * presses go to the listeners with the row's position.
 */
public abstract class TextRowAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * This field is public and read at tap time, so it can be set or replaced after rows already
     * exist. While it is null, taps do nothing.
     */
    public OnItemClickListener onItemClickListener;
    /**
     * Reuses the click interface. While it is null, a long press is not consumed and the view's
     * default handling goes on.
     */
    public OnItemClickListener onLongItemClickListener;
    public final List<T> items;

    public TextRowAdapter(List<T> items) {
        this.items = items;
    }

    public abstract void bind(TextView row, T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_row, parent, false);
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {
        };
        row.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                // The position is read at tap time, not captured at creation, so a recycled row
                // reports the item it currently shows.
                onItemClickListener.onItemClick(view, holder.getAdapterPosition());
            }
        });
        row.setOnLongClickListener(view -> {
            if (onLongItemClickListener == null) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
            onLongItemClickListener.onItemClick(view, holder.getAdapterPosition());
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on the root of text_row being a TextView.
        bind((TextView) holder.itemView, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
