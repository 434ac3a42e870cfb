package app.clear;

import android.view.View;

import app.main.MainActivity2;
import d.b.a.b.d.n.s;

/**
 * On a long press, copies "name:value" of one header cell, if the owning adapter has a
 * listener. Name and value are the strings taken when the row was bound.
 */
public class HeaderLongClickListener implements View.OnLongClickListener {
    public final HeadersDataAdapter.DataViewHolder holder;
    public final String name;
    public final String value;

    public HeaderLongClickListener(HeadersDataAdapter.DataViewHolder holder, String name, String value) {
        this.holder = holder;
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean onLongClick(View v) {
        if (holder.adapter.listener != null) {
            String result = String.format("%s:%s", name, value);
            s.a(MainActivity2.instance, result);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

}
