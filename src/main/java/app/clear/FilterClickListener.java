/*
 * Handles a tap on a filter row. It flips the row's checkbox and writes the new flag to the shared
 * model's filters at the same index. When the adapter has a listener, it also updates the
 * adapter's selection and rebuilds a filtered list of the model's logs. The "All" row sets every
 * item and model filter to the new allSelected value and refills selectedNames. Any other row adds
 * or removes only its own label. The bind-time position must index both the adapter's items and
 * the model's filters.
 */
package app.clear;

import android.view.View;

import app.console.data.ConsoleModel;
import java.util.ArrayList;

public class FilterClickListener implements View.OnClickListener {
    public final FilterAdapter filterAdapter;
    public final FilterAdapter.FilterViewHolder holder;
    public final int position;

    public FilterClickListener(FilterAdapter filterAdapter, FilterAdapter.FilterViewHolder holder, int position) {
        this.filterAdapter = filterAdapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        boolean enabled;
        // The checkbox's current state decides the direction, e.g. a checked box becomes unchecked
        // and enabled is false.
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
            enabled = false;
        } else {
            holder.checkBox.setChecked(true);
            enabled = true;
        }
        // 데이터 교체
        ConsoleModel.ModelHolder.INSTANCE.filters.get(position).enabled = enabled;
        // Without a listener only the checkbox and the model flag change.
        if (filterAdapter.listener != null) {
            // "All" 라벨 클릭이면 속기 동작(전체 활성/비활성 토글)
            if ("All".equals(filterAdapter.items.get(position).label)) {
                // The "All" toggle follows the stored allSelected flag, not the tapped checkbox.
                filterAdapter.allSelected = !filterAdapter.allSelected;
                for (int i = 0; i < filterAdapter.items.size(); i++) {
                    filterAdapter.items.get(i).enabled = filterAdapter.allSelected;
                    // Each row is rebound, which reruns onBindViewHolder and so updateAllState.
                    filterAdapter.notifyItemChanged(i);
                    ConsoleModel.ModelHolder.INSTANCE.filters.get(i).enabled = filterAdapter.allSelected;

                }
                //리스트초기화
                if (filterAdapter.selectedNames.size() != 0) {
                    filterAdapter.selectedNames.clear();
                }
                // When everything is turned off the list stays empty, so below only logs of type
                // "2" or "3" pass.
                if (filterAdapter.allSelected) {
                    for (int i = 0; i < filterAdapter.items.size(); i++) {
                        filterAdapter.selectedNames.add(filterAdapter.items.get(i).label.toUpperCase());
                    }
                }
            } else {
                if (enabled) {
                    // Labels are upper-cased, so "Error" and "ERROR" count as one level; remove
                    // drops only the first equal entry.
                    filterAdapter.selectedNames.add(filterAdapter.items.get(position).label.toUpperCase());
                } else {
                    filterAdapter.selectedNames.remove(filterAdapter.items.get(position).label.toUpperCase());
                }
                filterAdapter.updateAllState();
            }
            // Entries whose level is selected, plus every entry of type "2" or "3"
            ArrayList<String> names = filterAdapter.selectedNames;
            ArrayList<Object> filtered = new ArrayList<>();
            for (int i = 0; i < ConsoleModel.ModelHolder.INSTANCE.logs.size(); i++) {
                // Matching is exact and case-sensitive against the upper-cased names, e.g. a log
                // level "error" does not match "ERROR".
                if (names.contains(ConsoleModel.ModelHolder.INSTANCE.logs.get(i).get("level"))) {
                    filtered.add(ConsoleModel.ModelHolder.INSTANCE.logs.get(i));
                }
                // Entries of type "2" or "3" are kept whatever their level, each once. A missing
                // "type" throws here.
                else if (ConsoleModel.ModelHolder.INSTANCE.logs.get(i).get("type").equals("2")) {
                    filtered.add(ConsoleModel.ModelHolder.INSTANCE.logs.get(i));
                }
                else if (ConsoleModel.ModelHolder.INSTANCE.logs.get(i).get("type").equals("3")) {
                    filtered.add(ConsoleModel.ModelHolder.INSTANCE.logs.get(i));
                }
            }
        }
    }
}
