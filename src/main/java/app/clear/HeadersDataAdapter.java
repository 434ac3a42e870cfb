/*
 * Shows header sections, one row per section map. The map's "title" becomes the row title, and its
 * "data" map is expanded into one inflated name/value cell per entry inside the row's container.
 * Each cell gets a HeaderLongClickListener holding the holder and that cell's strings. The
 * listener reaches this adapter through the holder's adapter field and acts only while listener is
 * set.
 */
package app.clear;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import net.peltalor.mdebugger.R;

public class HeadersDataAdapter extends RecyclerView.Adapter {
    /**
     * Only whether an instance is set matters: with it null, long presses on cells copy nothing.
     */
    public HeadersListener listener = null;
    public ArrayList<Map<String, Object>> items;

    public HeadersDataAdapter(ArrayList<Map<String, Object>> items) {
        this.items = items;
    }

    public interface HeadersListener {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_headers_data, parent, false);
        return new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataViewHolder dataViewHolder = (DataViewHolder) holder;
        Map<String, Object> item = items.get(position);
        // Each section must have a "title"; if it is missing, toString throws.
        dataViewHolder.titleView.setText(item.get("title").toString());

        // "data" must be a Map with String keys; each value is turned into text, and a null value
        // throws.
        Map<String, Object> data = (Map<String, Object>) item.get("data");
        Iterator<String> iter = data.keySet().iterator();
        // Clears the cells of this holder's previous bind, so a recycled row does not keep old
        // entries.
        dataViewHolder.cellContainer.removeAllViews();
        // Cells follow the data map's iteration order: insertion order for a LinkedHashMap, no set
        // order for a HashMap.
        for (int idx = 0; iter.hasNext(); idx++) {
            String name = iter.next();
            String value = data.get(name).toString();
            View view = LayoutInflater.from(dataViewHolder.rootView.getContext()).inflate(R.layout.item_cookies_data_cell, dataViewHolder.cellContainer, false);
            // row, nameView and valueView are overwritten on each pass, so after the loop they
            // point at the last cell built.
            dataViewHolder.row = (ConstraintLayout) view.findViewById(R.id.url_data_item);
            dataViewHolder.nameView = (TextView) view.findViewById(R.id.item_data_name);
            dataViewHolder.valueView = (TextView) view.findViewById(R.id.item_data_value);

            dataViewHolder.row.setOnLongClickListener(new HeaderLongClickListener(dataViewHolder, name, value));

            // alternate row backgrounds
            if (idx % 2 == 0) {
                dataViewHolder.row.setBackgroundResource(R.color.cookies_data_item_name);
            } else {
                dataViewHolder.row.setBackgroundResource(R.color.cookies_data_item_value);
            }

            dataViewHolder.nameView.setText(name);
            dataViewHolder.valueView.setText(value);
            dataViewHolder.cellContainer.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class DataViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View rootView;
        public LinearLayout cellContainer;
        public TextView nameView;
        public TextView valueView;
        public ConstraintLayout row;
        // enclosing adapter, read by HeaderLongClickListener
        public final HeadersDataAdapter adapter = HeadersDataAdapter.this;

        public DataViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.cellContainer = itemView.findViewById(R.id.header_data_item_layout);
            this.titleView = itemView.findViewById(R.id.header_item_title);
        }
    }
}
