/*
 * Lists FilterItem rows, each with a checkbox for its enabled flag, an icon and a label.
 * allSelected tracks whether every item is enabled. Each bind attaches a FilterClickListener,
 * which toggles the row, updates selectedNames and allSelected, and refilters the logs, but only
 * while listener is non-null. A row labelled "All" is drawn differently here, and in the click
 * listener it switches all items at once.
 */
package app.clear;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.console.data.FilterItem;
import android.view.LayoutInflater;
import net.peltalor.mdebugger.R;

public class FilterAdapter extends RecyclerView.Adapter {

    public ArrayList<FilterItem> items;

    /**
     * Upper-cased labels of the selected levels; FilterClickListener keeps this list and matches
     * each log's "level" against it.
     */
    public ArrayList<String> selectedNames = new ArrayList<>();
    /**
     * True until the first bind recounts it through updateAllState.
     */
    public boolean allSelected = true;
    /**
     * Only whether an instance is set matters: FilterClickListener does nothing beyond flipping
     * the checkbox and model flag while this is null.
     */
    public FilterListener listener = null;

    public FilterAdapter(ArrayList<FilterItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new FilterViewHolder(view);
    }

    public interface FilterListener {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder filterViewHolder = (FilterViewHolder) holder;
        FilterItem item = items.get(position);

        filterViewHolder.checkBox.setChecked(item.enabled);
        filterViewHolder.icon.setImageDrawable(item.icon);

        // The "All" row hides its checkbox and uses a white background. INVISIBLE keeps the
        // checkbox's space, so labels stay aligned. Other rows get both back, as their holder may
        // have shown "All".
        if ("All".equals(item.label)) {
            filterViewHolder.checkBox.setVisibility(View.INVISIBLE);
            filterViewHolder.layout.setBackgroundResource(R.color.white);
        } else {
            filterViewHolder.checkBox.setVisibility(View.VISIBLE);
            filterViewHolder.layout.setBackground(null);
        }

        filterViewHolder.name.setText(item.label);

        // Recounts over all items on every bind, so binding n rows walks the whole list n times.
        updateAllState();

        filterViewHolder.layout.setOnClickListener(new FilterClickListener(this, filterViewHolder, position));
    }

    /**
     * allSelected becomes true only when no item is disabled, and an empty list counts as all
     * selected. E.g. flags true, false, true give a count of 1, so it is false.
     */
    public final void updateAllState() {
        int countUnselected = 0;
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).enabled) {
                countUnselected++;
            }
        }
        allSelected = countUnselected == 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout layout;
        public CheckBox checkBox;
        public ImageView icon;
        public TextView name;

        public FilterViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.filter_item_layout);
            checkBox = itemView.findViewById(R.id.filter_check_img);
            icon = itemView.findViewById(R.id.filter_img);
            name = (TextView) itemView.findViewById(R.id.filter_name);
        }
    }


}
