/*
 * Passes a click on to onDebouncedClick only if more than 300 ms have gone by since the last click
 * it passed on; the first click always goes through.
 */
package ui.effects;

import android.view.View;

// 더블 클릭 방지 리스너
public abstract class DebouncedClickListener implements View.OnClickListener {
    public final Long debounceMillis = 300L;
    public Long lastClickTime = 0L;

    public abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View v) {
        if (lastClickTime == 0L || (Math.abs(lastClickTime - System.currentTimeMillis()) > debounceMillis)) {
            lastClickTime = System.currentTimeMillis();
            onDebouncedClick(v);
        }
    }
}
