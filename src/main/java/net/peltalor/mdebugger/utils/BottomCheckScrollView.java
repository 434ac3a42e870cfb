/*
 * A ScrollView that watches its own redraws for the moment the bottom of its child comes into
 * view. When that happens and a long HTML source has more left to show, it opens a loading popup
 * and posts a delayed load. Each onDraw compares the visible rectangle with the one kept from the
 * previous draw. Touch interception is limited to mostly vertical drags by a gesture detector.
 */
package net.peltalor.mdebugger.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import app.main.MainActivity2;
import app.base.HtmlScrollRunnable;
import app.console.data.ConsoleModel;
import app.dialog.BaseDialogFragment;

import net.peltalor.mdebugger.fragment.HtmlFragment;

public class BottomCheckScrollView extends ScrollView {
    /**
     * Visible rectangle from the last draw. It stays null until the first draw, which only records
     * it and makes no bottom check.
     */
    public Rect visibleRect;
    public GestureDetector gestureDetector;
    public ScrollEndListener scrollEndListener;

    public BottomCheckScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new ScrollDirectionListener());
        setFadingEdgeLength(0);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only when ScrollView itself would and the detector judges the move vertical.
        // Because of the short-circuit, the detector sees an event only when the first test
        // passes.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }

    public class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // True for mostly vertical moves: distanceY 12 with distanceX 5 gives true, while
            // distanceX 20 with distanceY 3 gives false.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (visibleRect == null) {
            visibleRect = new Rect();
            getLocalVisibleRect(visibleRect);
        } else {
            // capture the previous bottom before updating
            final int prevBottom = visibleRect.bottom;
            // update visibleRect with new content
            getLocalVisibleRect(visibleRect);
            final int measuredHeight = this.getMeasuredHeight();
            final View view = getChildAt(0);
            if (prevBottom > 0 && measuredHeight > 0) {
                if (prevBottom != visibleRect.bottom) {
                    // update of visibleRect occurred - check to see if we're at the bottom
                    if (visibleRect.bottom == view.getMeasuredHeight()) {
                        // gone to bottom
                        if (scrollEndListener != null) {
                            HtmlFragment.ScrollEndHandler handler = (HtmlFragment.ScrollEndHandler) scrollEndListener;
                            // Example: a 12000-character source with maxPreviewLength 3000
                            // triggers the popup and a load one second later, while a
                            // 2500-character source does nothing.
                            int length = ConsoleModel.ModelHolder.INSTANCE.html.length();
                            // long source not fully shown yet: show the loading popup and load more after a delay
                            if (length > 3000 && handler.htmlFragment.maxPreviewLength < length) {
                                BaseDialogFragment.getInstance().show(MainActivity2.instance.getSupportFragmentManager(), "loading_popup");
                                new Handler().postDelayed(new HtmlScrollRunnable(handler, length), 1000L);
                            }
                        }

                    }
                }
            }
        }
    }


    /**
     * Declares no methods. onDraw casts the registered listener to HtmlFragment.ScrollEndHandler,
     * so any listener set here must be of that type.
     */
    public interface ScrollEndListener {
    }

    public void setScrollEndListener(ScrollEndListener listener) {
        this.scrollEndListener = listener;
    }
}
