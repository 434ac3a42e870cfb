/*
 * Feeds a RecyclerView with rows built from a list of IconLabel entries, each row showing the
 * entry's icon and title. Every bind attaches a fresh ClearClickListener carrying the row
 * position, and that listener reads both the adapter's items and its listener field, so a caller
 * must set listener before taps have any effect.
 */
package app.clear;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.console.data.IconLabel;
import app.ui.clear.ClearFragment;
import net.peltalor.mdebugger.R;

public class ClearAdapter extends RecyclerView.Adapter<ClearAdapter.ClearViewHolder> {

    @Override
    public ClearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clear, parent, false);
        return new ClearViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ClearViewHolder holder, int position) {
        IconLabel item = items.get(position);
        holder.image.setImageDrawable(item.icon);
        holder.name.setText(item.title);
        // The position is captured at bind time and later mapped to a clear action, so rows must
        // stay in the order that the click handler expects.
        holder.layout.setOnClickListener(new ClearClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ClearViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout layout;
        public ImageView image;
        public TextView name;

        public ClearViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.clear_item_layout);
            image = itemView.findViewById(R.id.clear_img);
            name = itemView.findViewById(R.id.clear_name);
        }
    }

    public ClearAdapter(ArrayList<IconLabel> items) {
        this.items = items;
    }

    /**
     * Hands ClearClickListener the dialog whose clear actions it runs.
     */
    public interface ClearItemListener {
        ClearFragment getFragment();
    }

    /**
     * Stays null until a caller sets it; while it is null, taps on rows are ignored.
     */
    public ClearItemListener listener = null;
    public ArrayList<IconLabel> items;
}
