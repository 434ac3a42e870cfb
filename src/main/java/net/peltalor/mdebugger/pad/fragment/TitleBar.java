/*
 * Header view holding a title text and an optional left button, both looked up by id once
 * inflation finishes. Setting a title stores an int mode and then shows or hides the button to
 * match it. setLeftButtonListener routes taps on that button to a DebouncedClickListener.
 */
package net.peltalor.mdebugger.pad.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.effects.DebouncedClickListener;

import net.peltalor.mdebugger.R;

public class TitleBar extends ConstraintLayout {

    public ImageView leftButton;
    public TextView titleText;

    /**
     * Holds a Mode.value, not the enum itself: 0 for BACK and 1 for NONE. For any other number,
     * updateLeftButton leaves the button as it was.
     */
    public int mode;

    public enum Mode {
        BACK(0),
        NONE(1);

        public int value;

        Mode(int value) {
            this.value = value;
        }
    }

    public TitleBar(Context context) {
        super(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always switches to NONE, so a plain title hides the left button.
     */
    public void setTitle(String title) {
        mode = Mode.NONE.value;
        titleText.setText(title);
        updateLeftButton();
    }

    public void setTitleWithMode(String title, int mode) {
        this.mode = mode;
        titleText.setText(title);
        updateLeftButton();
    }

    public void updateLeftButton() {
        if (mode == Mode.BACK.value) {
            leftButton.setVisibility(VISIBLE);
            leftButton.setImageResource(R.drawable.header_btn_prev);
        } else if (mode == Mode.NONE.value) {
            leftButton.setVisibility(GONE);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Both fields stay null until this runs, so the setters and setLeftButtonListener need a
        // fully inflated view.
        leftButton = findViewById(R.id.btn_prev);
        titleText = findViewById(R.id.title_bar_txt);
    }

    public void setLeftButtonListener(DebouncedClickListener listener) {
        leftButton.setOnClickListener(listener);
    }
}
