/*
 * Lists cookie-related LogEntry records in three row kinds chosen by each entry's type: 1 a
 * title-and-URL header, 2 an info line whose color and icon follow flag, anything else a table of
 * name/value cells built from the entry's data. For a data row, onBindViewHolder copies data into
 * a LinkedHashMap of strings. CookiesDataHolder.bind turns that copy into one cell per pair, and a
 * click hands the same copy to listener.showCookieData. The entry list is the caller's own, held
 * by reference.
 */
package app.clear;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import app.console.data.LogEntry;
import net.peltalor.mdebugger.R;

public class CookiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Header rows read tag and message, info rows flag and filename, and data rows data.
     */
    public ArrayList<LogEntry> items;
    
    /**
     * Null until set; clicks on data rows are then ignored.
     */
    public CookiesListener listener = null;

    public interface CookiesListener {
        void showCookieData(LinkedHashMap<String, String> data);
    }

    public CookiesAdapter(ArrayList<LogEntry> mRecords) {
        items = mRecords;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;

        // viewType comes from getItemViewType, so only 1, 2 or 3 arrive here.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cookies_add_url, parent, false);
            holder = new CookiesUrlHolder(view);
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cookies_add_info, parent, false);
            holder = new CookiesInfoHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cookies_data, parent, false);
            holder = new CookiesDataHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            CookiesUrlHolder ul = (CookiesUrlHolder) holder;
            LogEntry entity = items.get(position);
            ul.bind(entity);
        } else if (getItemViewType(position) == 2) {
            CookiesInfoHolder il = (CookiesInfoHolder) holder;
            LogEntry entity = items.get(position);
            il.bind(entity);
        } else {
            // Each value is cast to String, so a value of another type throws ClassCastException
            // here. The copy keeps the order in which data's keys iterate, and both the cells and
            // the listener see that order.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            for(String s: items.get(position).data.keySet()) {
                String v = (String) items.get(position).data.get(s);
                map.put(s, v);
            }
            // This final alias lets the anonymous handler capture the map built in this bind.
            final LinkedHashMap<String, String> it = map;
            CookiesDataHolder dl = (CookiesDataHolder) holder;
            dl.bind(map);
            // The container's handler is replaced on every bind, so a recycled row reports its
            // current entry's map.
            dl.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CookiesListener listener = CookiesAdapter.this.listener;
                    if (listener != null) {
                        listener.showCookieData(it);
                    }
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 1 or 2, for example 5, becomes a data row.
        if (items.get(position).type == 1) {
            return 1;
        }
        if (items.get(position).type == 2) {
            return 2;
        }
        return 3;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class CookiesUrlHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView url;

        public CookiesUrlHolder(View view) {
            super(view);
            title = view.findViewById(R.id.cookies_add_url_title);
            url = view.findViewById(R.id.cookies_add_url);
        }

        void bind(LogEntry entity) {
            title.setText(entity.tag);
            url.setText(entity.message);
            // Long URLs stay on one line and are cut with an ellipsis at the end.
            url.setEllipsize(TextUtils.TruncateAt.END);
            url.setSingleLine(true);
        }
    }

    public class CookiesInfoHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public ImageView icon;

        public CookiesInfoHolder(View view) {
            super(view);
            text = view.findViewById(R.id.cookies_add_info_txt);
            icon = view.findViewById(R.id.cookies_add_info_img);
        }

        void bind(LogEntry entity) {
            // Both branches set text, color and icon visibility, so a recycled row carries none of
            // them over. INVISIBLE hides the icon but keeps its space in the layout.
            if (entity.flag) {
                text .setText(entity.filename);
                text .setTextColor(Color.parseColor("#f86602"));
                icon.setVisibility(View.INVISIBLE);
            } else {
                text .setText(entity.filename);
                text .setTextColor(Color.parseColor("#434343"));
                icon.setVisibility(View.VISIBLE);
            }
        }
    }

    public class CookiesDataHolder extends RecyclerView.ViewHolder {

        /**
         * The holder's root view, whose context inflates the cells.
         */
        public View itemView;
        public LinearLayout container;
        /**
         * After bind, dataItem, nameView and valueView refer to the cell of the last pair.
         */
        public ConstraintLayout dataItem;
        public TextView nameView;
        public TextView valueView;

        public CookiesDataHolder(View view) {
            super(view);
            itemView = view;
            container = view.findViewById(R.id.cookies_data_item_layout);
        }

        /**
         * Builds one inflated cell per pair, in map order, inside container.
         */
        void bind(LinkedHashMap<String, String> map) {
            int i = 0;
            Iterator<String> it = map.keySet().iterator();
            // A recycled holder still has its old cells, so without this clear the rows would pile
            // up.
            container.removeAllViews();
            while(it.hasNext()) {
                String key = it.next();
                String value = map.get(key);
                LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
                // Passing container with attachToRoot false gives the cell its layout params;
                // addView below attaches it.
                View cell = inflater.inflate(R.layout.item_cookies_data_cell, container,false);
                dataItem = cell.findViewById(R.id.url_data_item);
                nameView = cell.findViewById((R.id.item_data_name));
                valueView = cell.findViewById(R.id.item_data_value);
                // Pairs alternate by index: with three pairs the colors run
                // cookies_data_item_name, cookies_data_item_value, cookies_data_item_name.
                if (i % 2 == 0) {
                    dataItem.setBackgroundResource(R.color.cookies_data_item_name);
                } else {
                    dataItem.setBackgroundResource(R.color.cookies_data_item_value);
                }
                nameView.setText(key);
                valueView.setText(value);
                valueView.setEllipsize(TextUtils.TruncateAt.END);
                valueView.setSingleLine(true);
                container.addView(cell);
                i++;
            }
        }
    }
}
