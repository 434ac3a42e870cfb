/*
 * Lists request URLs, one row per map showing its "url" entry, and highlights the row at
 * selectedPosition with the icon visible on a selector background. Each bind attaches a
 * UrlClickListener. When listener is set, that listener uses getFragment to fill the header
 * sections and moves selectedPosition to the tapped row.
 */
package app.clear;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Map;

import android.view.LayoutInflater;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.HeadersFragment;

public class UrlAdapter extends RecyclerView.Adapter {
    public UrlListener listener = null;
    public Drawable icon;
    /**
     * Defaults to 0, so the first row is highlighted before any click; a value past the end
     * highlights no row.
     */
    public int selectedPosition = 0;
    public ArrayList<Map<String, String>> items;

    public UrlAdapter(Drawable icon, ArrayList<Map<String, String>> urls) {
        this.icon = icon;
        this.items = urls;
    }

    /**
     * getFragment gives UrlClickListener the fragment whose lists and adapters it updates.
     */
    public interface UrlListener {
        HeadersFragment getFragment();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_url, parent, false);
        return new UrlViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UrlViewHolder urlViewHolder = (UrlViewHolder) holder;
        Map<String, String> url = items.get(position);

        // Every row gets the same drawable; the visibility set below decides where it shows.
        urlViewHolder.icon.setImageDrawable(urlViewHolder.adapter.icon);
        urlViewHolder.contents.setText(url.get("url"));

        // Both branches set the icon and the background, so a recycled row does not keep an old
        // highlight; INVISIBLE keeps the icon's space so text stays aligned.
        if (position == selectedPosition) {
            urlViewHolder.icon.setVisibility(View.VISIBLE);
            urlViewHolder.layout.setBackgroundResource(R.color.selector);
        } else {
            urlViewHolder.icon.setVisibility(View.INVISIBLE);
            urlViewHolder.layout.setBackgroundResource(R.color.white);
        }

        // The bind-time position goes to the listener, which stores it as the new
        // selectedPosition.
        urlViewHolder.layout.setOnClickListener(new UrlClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class UrlViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout layout;
        public ImageView icon;
        public TextView contents;
        // enclosing adapter, whose icon is shown in this row
        public final UrlAdapter adapter = UrlAdapter.this;

        public UrlViewHolder(View itemView) {
            super(itemView);
            layout = (ConstraintLayout) itemView.findViewById(R.id.cookies_layout);
            icon = (ImageView) itemView.findViewById(R.id.cookies_icon);
            contents = (TextView) itemView.findViewById(R.id.cookies_contents);
        }
    }
}
