/*
 * Shows a list of NameValue pairs, one row per item, with the name as the row title and the value
 * as its contents. Each bind attaches a CookieLongClickListener that holds this adapter and the
 * row's position. On a long press that listener reads items and listener back from this adapter,
 * so both must match what is on screen. Changes to items appear only after a notify call makes
 * rows rebind.
 */
package app.clear;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.console.data.NameValue;
import android.view.LayoutInflater;
import net.peltalor.mdebugger.R;

public class CookiesDetailAdapter extends RecyclerView.Adapter{

    /**
     * Null by default; while it is null, a long press on a row copies nothing.
     */
    public DetailListener listener = null;
    /**
     * Only whether an instance is set matters: CookieLongClickListener copies by itself.
     */
    public interface DetailListener {
        void onDetailClick(NameValue item, boolean longClicked);
    }

    public CookiesDetailAdapter(ArrayList<NameValue> items) {
        // The caller's list is kept by reference, so later changes to it reach this adapter but
        // show only after a notify call.
        this.items = items;
    }

    public ArrayList<NameValue> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cookies_detail, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailViewHolder detailViewHolder = (DetailViewHolder)holder;
        NameValue item = items.get(position);

        detailViewHolder.title.setText(item.name);
        detailViewHolder.contents.setText(item.value);

        // Only even positions (0, 2, 4, and so on) get the list background. Odd rows get none,
        // also on a holder that showed an even row.
        if (position % 2 == 0) {
            detailViewHolder.layout.setBackgroundResource(R.color.listBackground);
        } else {
            detailViewHolder.layout.setBackground(null);
        }

        // A new listener on each bind means a recycled holder copies the item at its current
        // position, not the one it showed first.
        detailViewHolder.layout.setOnLongClickListener(new CookieLongClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout layout;
        public TextView title;
        public TextView contents;


        public DetailViewHolder(View itemView) {
            super(itemView);
            layout = (ConstraintLayout) itemView.findViewById(R.id.cookies_detail_item_layout);
            title = (TextView) itemView.findViewById(R.id.cookies_detail_title);
            contents = (TextView) itemView.findViewById(R.id.cookies_detail_contents);
        }
    }
}
