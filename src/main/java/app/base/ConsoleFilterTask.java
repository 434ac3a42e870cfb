/*
 * Builds the console suggestion list from a copy of the shared filterMaps and the text in
 * owner.inputConsole, then passes it to ConsoleFragment.showAssistant: either the full copy with a
 * null keyword, or the entries whose "name" contains the keyword, together with that keyword.
 */
package app.base;

import java.util.ArrayList;
import java.util.Map;

import app.console.data.ConsoleModel;
import net.peltalor.mdebugger.fragment.ConsoleFragment;

/**
 * Filters suggestions by the text after the last dot in inputConsole. Empty input, a trailing dot
 * or an empty suggestion list shows every entry.
 */
public class ConsoleFilterTask implements Runnable {
    public final ConsoleFragment owner;

    public ConsoleFilterTask(ConsoleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ArrayList<Map<String, String>> logsList = new ArrayList<>(ConsoleModel.ModelHolder.INSTANCE.filterMaps);
        String string = owner.inputConsole.getText().toString();
        if (string.isEmpty() || string.endsWith(".")) {
            ConsoleFragment.showAssistant(owner, logsList, null);
        } else {
            // 以最后一个"."之后的文本作为筛选关键字
            int posStart = string.lastIndexOf(".");
            // Example: "window.loc" gives "loc"; input with no dot gets index -1, so the whole
            // text becomes the keyword.
            String searchText = string.substring(posStart + 1, string.length());
            if (!searchText.isEmpty() && logsList.size() > 0) {
                ArrayList<Map<String, String>> filterItems = new ArrayList<>();
                for (Map<String, String> item : logsList) {
                    // Both sides are lowercased, so a keyword "Loc" matches a name "location".
                    String name = item.get("name").toLowerCase();
                    if (name.contains(searchText.toLowerCase())) {
                        filterItems.add(item);
                    }
                }
                ConsoleFragment.showAssistant(owner, filterItems, searchText);
            } else {
                ConsoleFragment.showAssistant(owner, logsList, null);
            }
        }
    }
}
