/*
 * A single shared touch listener that returns true for every event. A view using it keeps touches
 * from passing to the views behind it.
 */
package net.peltalor.mdebugger.fragment;

import android.view.MotionEvent;
import android.view.View;

/* Consumes every touch event. */
public final class TouchConsumer implements View.OnTouchListener {
    /**
     * Stateless, so one instance can serve every view.
     */
    public static final TouchConsumer instance = new TouchConsumer();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
