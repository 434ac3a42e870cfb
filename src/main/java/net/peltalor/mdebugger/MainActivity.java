/*
 * Main screen activity that locks orientation and, on a pad, builds a three-pane layout. It loads
 * four tagged fragments and lays the menu, left and right panes out in a row whose order comes
 * from a saved preference. It also registers an alarm broadcast receiver on each resume and
 * unregisters it on destroy. The layout-mode setter shows or hides the menu fragment's view.
 */
package net.peltalor.mdebugger;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.main.MainActivity2;
import app.base.FlowFragment;
import app.debug.fragment.MenuFragment;
import app.alarm.AlarmScheduler;

import net.peltalor.mdebugger.utils.LocalAlarmReceiver;

public class MainActivity extends MainActivity2 {

    /**
     * Created and registered in onResume; stays null until the first resume.
     */
    public LocalAlarmReceiver alarmReceiver;
    /**
     * Holds a LayoutMode code, compared against NORMAL.code to decide menu visibility.
     */
    public int layoutMode;
    /**
     * These pane views are assigned only when isPad is true and stay null otherwise.
     */
    public ConstraintLayout mainContainer;
    public RelativeLayout menuLayout, leftLayout, rightLayout;

    /**
     * Rebuilds the horizontal chain of the three panes from the container's current constraints.
     * Only left/right anchors are touched, so vertical constraints from the layout file are kept.
     * Both old side anchors are cleared before reconnecting so no stale edge pulls a pane.
     */
    public void applyConstraints(boolean reverse) {
        ConstraintSet constraintSet = new ConstraintSet();
        ConstraintLayout constraintLayout = this.mainContainer;
        // Copy the current layout of every child into the set
        constraintSet.clone(constraintLayout);
        // Reverse order from left to right is menu, right pane, left pane. The menu is pinned to
        // the container's left edge and the left pane to its right edge.
        if (reverse) {
            constraintSet.clear(this.menuLayout.getId(), ConstraintSet.RIGHT);
            constraintSet.connect(this.menuLayout.getId(), ConstraintSet.LEFT, this.mainContainer.getId(), ConstraintSet.LEFT);
            constraintSet.clear(this.rightLayout.getId(), ConstraintSet.LEFT);
            constraintSet.clear(this.rightLayout.getId(), ConstraintSet.RIGHT);
            constraintSet.connect(this.rightLayout.getId(), ConstraintSet.LEFT, this.menuLayout.getId(), ConstraintSet.RIGHT);
            constraintSet.connect(this.rightLayout.getId(), ConstraintSet.RIGHT, this.leftLayout.getId(), ConstraintSet.LEFT);
            constraintSet.clear(this.leftLayout.getId(), ConstraintSet.LEFT);
            constraintSet.clear(this.leftLayout.getId(), ConstraintSet.RIGHT);
            constraintSet.connect(this.leftLayout.getId(), ConstraintSet.LEFT, this.rightLayout.getId(), ConstraintSet.RIGHT);
            constraintSet.connect(this.leftLayout.getId(), ConstraintSet.RIGHT, this.mainContainer.getId(), ConstraintSet.RIGHT);
        } else {
            // Normal order from left to right is left pane, right pane, menu. The menu is pinned
            // to the container's right edge and the left pane to its left edge.
            constraintSet.clear(this.menuLayout.getId(), ConstraintSet.LEFT);
            constraintSet.connect(this.menuLayout.getId(), ConstraintSet.RIGHT, this.mainContainer.getId(), ConstraintSet.RIGHT);
            constraintSet.clear(this.rightLayout.getId(), ConstraintSet.LEFT);
            constraintSet.clear(this.rightLayout.getId(), ConstraintSet.RIGHT);
            constraintSet.connect(this.rightLayout.getId(), ConstraintSet.RIGHT, this.menuLayout.getId(), ConstraintSet.LEFT);
            constraintSet.connect(this.rightLayout.getId(), ConstraintSet.LEFT, this.leftLayout.getId(), ConstraintSet.RIGHT);
            constraintSet.clear(this.leftLayout.getId(), ConstraintSet.LEFT);
            constraintSet.clear(this.leftLayout.getId(), ConstraintSet.RIGHT);
            constraintSet.connect(this.leftLayout.getId(), ConstraintSet.LEFT, this.mainContainer.getId(), ConstraintSet.LEFT);
            constraintSet.connect(this.leftLayout.getId(), ConstraintSet.RIGHT, this.rightLayout.getId(), ConstraintSet.LEFT);
        }
        // Writes the edited constraints into the children's layout parameters. Clearing the
        // layout's own set afterwards means only those parameters drive the next layout pass.
        constraintSet.applyTo(constraintLayout);
        constraintLayout.setConstraintSet(null);
    }

    /**
     * The menu fragment is found by the same "pad_menu" tag onCreate uses. If it is absent, as on
     * a phone, or not yet added, only the field changes. Code 0 (NORMAL) makes the menu INVISIBLE,
     * keeping its space; codes 1 and 2 make it VISIBLE.
     */
    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
        MenuFragment f = (MenuFragment) getSupportFragmentManager().findFragmentByTag("pad_menu");
        if (f != null && f.isAdded()) {
            f.menuLayout.setVisibility(this.layoutMode == LayoutMode.NORMAL.code ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the fragments are added, because each addFragment call receives this
        // instance.
        instance = this;
        int requestedOrientation;
        // Pads use landscape in either sensor direction; phones are held in portrait.
        if (isPad) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        setRequestedOrientation(requestedOrientation);
        // Must come before the findViewById calls, which look up views in this layout.
        setContentView(R.layout.activity_main);
        // The pane fields are only set on a pad; while they are null, applyConstraints
        // cannot run.
        if (isPad) {
            this.mainContainer = (ConstraintLayout) findViewById(R.id.main_container);
            this.menuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
            this.leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
            this.rightLayout = (RelativeLayout) findViewById(R.id.right_layout);
            // Each fragment goes into its own container with a tag. "pad_menu" is the tag
            // setLayoutMode later looks up.
            FlowFragment.addFragment(instance, R.id.splash_container, "pad_splash_fragment", null, false, 4);
            FlowFragment.addFragment(instance, R.id.menu_container, "pad_menu", null, false, 4);
            FlowFragment.addFragment(instance, R.id.left_container, "pad_url_list_fragment", null, false, 4);
            FlowFragment.addFragment(instance, R.id.right_container, "pad_webview_fragment", null, false, 4);
            // Starts every pad session in NORMAL mode, which hides the menu view if its fragment
            // is already added.
            setLayoutMode(LayoutMode.NORMAL.code);
            // A missing "REVERSAL" entry in the private "_PREFS" file reads as false, giving the
            // normal left-to-right order.
            applyConstraints(getSharedPreferences("_PREFS", MODE_PRIVATE).getBoolean("REVERSAL", false));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drop the receiver of an earlier resume so only one stays registered
        if (this.alarmReceiver != null) {
            unregisterReceiver(this.alarmReceiver);
        }
        this.alarmReceiver = new LocalAlarmReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The action string is the package name concatenated directly with the scheduler's action,
        // so only broadcasts with that exact combined action reach the receiver.
        intentFilter.addAction(getPackageName() + AlarmScheduler.Holder.instance.action);
        registerReceiver(this.alarmReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from the last resume; the field keeps its reference afterwards.
        LocalAlarmReceiver localAlarmReceiver = this.alarmReceiver;
        if (localAlarmReceiver != null) {
            unregisterReceiver(localAlarmReceiver);
        }
    }

    /**
     * Codes 0, 1 and 2 are what layoutMode stores; only NORMAL is tested by name in setLayoutMode.
     */
    public enum LayoutMode {
        NORMAL(0), DEBUG(1), SPLIT(2);
        public int code;

        LayoutMode(int code) {
            this.code = code;
        }
    }
}
