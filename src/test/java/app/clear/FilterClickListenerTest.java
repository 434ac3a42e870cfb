/*
 * Tests the filter popup's list. FilterItem rows are bound through a FilterAdapter in a
 * RecyclerView, and tapping a row's layout changes the enabled flags in the list the adapter was
 * given, here the ConsoleModel singleton's filters. The second test checks that a reused holder is
 * reset when it moves from the All row to an ordinary row.
 */
package app.clear;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.console.data.ConsoleModel;
import app.console.data.FilterItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FilterClickListenerTest {

    /**
     * Encodes each filter's enabled flag as 1 or 0 in list order, so "11011" means only the third
     * row is off.
     */
    static String enabled(ConsoleModel model) {
        StringBuilder b = new StringBuilder();
        for (FilterItem item : model.filters) {
            b.append(item.enabled ? '1' : '0');
        }
        return b.toString();
    }

    static void tap(RecyclerView list, int row) {
        // The RecyclerView has no parent, so it is measured and laid out by hand at 600 by 2000
        // pixels. Without this it has no holders, and findViewHolderForAdapterPosition would
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        ((FilterAdapter.FilterViewHolder) list.findViewHolderForAdapterPosition(row)).layout.performClick();
    }

    /** The filter popup's rows: a row toggles its level, "All" switches every level on, then off. */
    @Test
    public void rowTogglesItsLevelAndAllSwitchesEveryLevel() {
        ConsoleModel model = ConsoleModel.ModelHolder.INSTANCE;
        model.filters.clear();
        String[] labels = {"Warning", "Log", "Error", "Info", "All"};
        for (int i = 0; i < labels.length; i++) {
            // Rows 0 to 3 use their index as the level code; the last row uses the ALL code
            // instead of 4.
            model.filters.add(new FilterItem(true, null, labels[i], i == 4 ? FilterItem.LogLevel.ALL.code : i));
        }
        FilterAdapter adapter = new FilterAdapter(model.filters);
        // An empty listener. The assertions read only the shared filters list, which the adapter
        // changes in place.
        adapter.listener = new FilterAdapter.FilterListener() {
        };
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setItemAnimator(null);
        list.setAdapter(adapter);

        // Tapping Error turns it off, giving 11011. Tapping All while a level is off turns every
        // row on (11111); tapping it again turns every row off (00000), and then Log alone gives
        // 01000.
        tap(list, 2);
        assertEquals("11011", enabled(model));
        tap(list, 4);
        assertEquals("11111", enabled(model));
        tap(list, 4);
        assertEquals("00000", enabled(model));
        tap(list, 1);
        assertEquals("01000", enabled(model));
    }

    /** A holder that showed the "All" row shows another row with its checkbox and no background. */
    @Test
    public void rowAfterAllGetsItsCheckboxBack() {
        ArrayList<FilterItem> items = new ArrayList<>();
        items.add(new FilterItem(true, null, "Log", FilterItem.LogLevel.LOG.code));
        items.add(new FilterItem(true, null, "All", FilterItem.LogLevel.ALL.code));
        FilterAdapter adapter = new FilterAdapter(items);
        FilterAdapter.FilterViewHolder holder = (FilterAdapter.FilterViewHolder)
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Binding position 1 (All) and then 0 (Log) on the same holder mimics recycling. The Log
        // row must show its checkbox again and have no background.
        adapter.onBindViewHolder(holder, 1);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.checkBox.getVisibility());
        assertNull(holder.layout.getBackground());
    }
}
