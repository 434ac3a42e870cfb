package app.clear;

import android.view.View;

import app.main.MainActivity2;
import d.b.a.b.d.n.s;

/**
 * On a long press, copies "name:value" of the item at the captured position, but only when
 * the adapter has a listener set.
 */
public class CookieLongClickListener implements View.OnLongClickListener {
    public final CookiesDetailAdapter adapter;
    public final int position;

    public CookieLongClickListener(CookiesDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.listener != null) {
            String result = String.format("%s:%s", adapter.items.get(position).name, adapter.items.get(position).value);
            s.a(MainActivity2.instance, result);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
