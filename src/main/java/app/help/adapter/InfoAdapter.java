/*
 * RecyclerView adapter that shows a list of ItemInfo rows. Each row is an icon and a label
 * inflated from item_info.
 */
package app.help.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.console.data.ItemInfo;

import java.util.ArrayList;

import net.peltalor.mdebugger.R;

public class InfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor stores this list by reference. getItemCount and binding read it directly, so
     * changes made through this field appear once the adapter is notified.
     */
    public ArrayList<ItemInfo> items;

    public class InfoHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;
        public InfoHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.info_img);
            label = (TextView) view.findViewById(R.id.info_name);
        }
    }

    public InfoAdapter(ArrayList<ItemInfo> items) {
        super();
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates InfoHolder instances.
        InfoHolder infoHolder = (InfoHolder)holder;
        ItemInfo item = items.get(position);
        // item.id is used as a drawable resource id, and item.text as the label text.
        infoHolder.icon.setImageResource(item.id);
        infoHolder.label.setText(item.text);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself. The parent is still
        // passed so the row's layout params are resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info, parent, false);
        return new InfoHolder(v);
    }
}
