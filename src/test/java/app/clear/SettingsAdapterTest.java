/*
 * Tests the settings list's version row. versionRow builds three AppHeader rows with the server's
 * version on the third, then binds that row into a fresh holder; mark reads the visibility of the
 * row's update mark. Against the app's 1.1.2, an older or equal version hides the mark and a newer
 * one shows it, and clicking the row opens the store page.
 */
package app.clear;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import net.peltalor.mdebugger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.console.data.AppHeader;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SettingsAdapterTest {

    /** The version row's update mark shows only when the server's version is above the app's (1.1.2). */
    @Test
    public void updateMarkOnlyForANewerVersion() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertEquals(View.GONE, mark(activity, "1.1.2"));
        assertEquals(View.GONE, mark(activity, "1.0.9"));
        assertEquals(View.VISIBLE, mark(activity, "1.1.3"));
        assertEquals(View.VISIBLE, mark(activity, "1.2.0"));
    }

    /** Versions compare part by part: a multi-digit part, fewer parts, a part with letters. */
    @Test
    public void versionsCompareByTheirParts() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // 1.10 is newer than 1.1.2 because 10 > 1 as numbers, not as text; 2.0 is newer on its
        // first part even with fewer parts.
        assertEquals(View.VISIBLE, mark(activity, "1.10"));
        assertEquals(View.VISIBLE, mark(activity, "2.0"));
        // the phone's version row opens the store for a newer one
        versionRow(activity, "1.2.0-beta").itemView.performClick();
        // With 1.2.0-beta as the server version, the click starts a market details link for this
        // app's package.
        assertEquals("market://details?id=" + activity.getPackageName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }

    static int mark(FragmentActivity activity, String serverVersion) {
        return versionRow(activity, serverVersion).itemView.findViewById(R.id.setting_update).getVisibility();
    }

    static RecyclerView.ViewHolder versionRow(FragmentActivity activity, String serverVersion) {
        ArrayList<AppHeader> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Only row 2 carries the server version; the other rows get an empty string.
            rows.add(new AppHeader(activity.getDrawable(R.drawable.icon_version), "row " + i, i == 2 ? serverVersion : ""));
        }
        SettingsAdapter adapter = new SettingsAdapter(rows, activity.getSupportFragmentManager(), activity);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(activity), 0);
        // The mark starts INVISIBLE, so a GONE or VISIBLE result can only come from the bind.
        holder.itemView.findViewById(R.id.setting_update).setVisibility(View.INVISIBLE);
        adapter.onBindViewHolder(holder, 2);
        return holder;
    }
}
