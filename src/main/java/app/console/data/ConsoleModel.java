/*
 * Holds the web console's shared state in the one instance reached through ModelHolder.INSTANCE:
 * captured log entries, cookie params, request and response history, and the filter toggles.
 * addLog tags each entry with a filterType code taken from its level, appends it, and can ask the
 * UI to scroll through notifyUi. getFilteredLogs then picks the entries to show from the enabled
 * filters. All lists are public and not synchronized. The listener fields start null and are cast
 * to concrete listener classes where they are used.
 */
package app.console.data;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.base.DebugFragmentListener;
import app.base.ScrollToBottomTask;
import app.floating.WebMenuFragment;
import app.floating.FloatingMenuManager;
import app.main.MainActivity2;
import net.peltalor.mdebugger.fragment.ConsoleFragment;
import net.peltalor.mdebugger.fragment.Listener;

public class ConsoleModel {

    /**
     * INSTANCE is built once, when ModelHolder is first initialized, and the private constructor
     * leaves it the only ConsoleModel.
     */
    public static class ModelHolder {
        public static final ConsoleModel INSTANCE = new ConsoleModel();
    }

    public boolean paused = false;
    public String startedUrl;
    public String url;
    public String title;
    public String host;
    public String tag;

    public String html;
    /**
     * Each entry is a map read by key: "level" and "type" drive filtering, and addLog adds
     * "filterType".
     */
    public ArrayList<LinkedHashMap<String, String>> logs;

    /**
     * The enabled labels of these items decide which levels getFilteredLogs keeps.
     */
    public ArrayList<FilterItem> filters;
    /**
     * This list is rebuilt from filters on every getFilteredLogs call, so anything stored in it
     * between calls is lost.
     */
    public ArrayList<String> activeLevels;
    public LinkedList<String> pendingLines;
    /**
     * Filled by parseParams with one map per cookie piece, each holding "Name" and "Value" keys.
     */
    public ArrayList<LinkedHashMap<String, String>> params;
    public ArrayList<Map<String, String>> entries;
    public List<? extends Map<String, String>> filterMaps;

    /**
     * Each item is expected to hold string maps under "request" and "response", which getRequest
     * and getResponse read by row.
     */
    public ArrayList<Map<String, Object>> history;
    /**
     * Holds the map last passed to addLog, which is the same object appended to logs.
     */
    public LinkedHashMap<String, String> currentLog;
    public ArrayList<Map<String, Object>> pendingHistory;

    public interface OnMessageListener {
        void onMessage(String message);
    }

    public OnMessageListener messageListener = null;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public OnRefreshListener refreshListener = null;

    public interface OnUpdateListener {
        void onUpdate(ArrayList items, String input);
    }

    public OnUpdateListener updateListener = null;


    public interface OnClearListener {
    }

    public OnClearListener clearListener = null;

    private ConsoleModel() {
        activeLevels = new ArrayList<>();
        filters = new ArrayList<>();
        entries = new ArrayList<>();
        filterMaps = new ArrayList<>();
        params = new ArrayList<>();
        currentLog = new LinkedHashMap<>();
        pendingLines = new LinkedList<>();
        logs = new ArrayList<>();

        history = new ArrayList<>();

        pendingHistory = new ArrayList<>();
    }

    public void reset() {
        if (clearListener != null) {
            // OnClearListener declares no methods, so the listener is only useful through this
            // cast, and any other implementation throws ClassCastException.
            DebugFragmentListener fragmentListener = (DebugFragmentListener) clearListener;
            FloatingMenuManager menu = FloatingMenuManager.SingletonHolder.INSTANCE;
            androidx.fragment.app.FragmentActivity activity = MainActivity2.instance;
            ConstraintLayout contentLayout = fragmentListener.fragment.contentLayout;
            WebMenuFragment.webView.canGoBack();
            menu.setupMenu(
                    activity,
                    contentLayout,
                    fragmentListener.fragment.fabListener
            );
            // setupBackMenu gets the menu's stored context and layout, not the activity and
            // contentLayout passed to setupMenu just above.
            menu.setupBackMenu(menu.context, menu.layout, fragmentListener.fragment.fabListener);
        }
    }

    /**
     * Unlike clearLogs, this leaves html as it is and also empties the history.
     */
    public void clearAll() {
        // removeAll with the list itself empties it, the same as clear().
        logs.removeAll(logs);
        pendingLines.removeAll(pendingLines);
        clearHistory();
    }

    public void clearHistory() {
        if (!history.isEmpty()) {
            history.clear();
        }
    }

    /**
     * Empties the html along with the logs.
     */
    public void clearLogs() {
        logs.removeAll(logs);
        html = "";
    }

    public ArrayList<LinkedHashMap<String, String>> getFilteredLogs() {
        // the enabled levels are kept on the shared instance
        ConsoleModel model = ConsoleModel.ModelHolder.INSTANCE;
        // The levels are recomputed on each call, so toggling a FilterItem takes effect on the
        // next call without any notification.
        model.activeLevels.clear();
        for (int i = 0; i < model.filters.size(); i++) {
            if (model.filters.get(i).enabled) {
                // Labels are upper-cased, but an entry's level is compared exactly, so a label
                // "Log" matches level "LOG" and not "log".
                model.activeLevels.add(model.filters.get(i).label.toUpperCase());
            }
        }

        ArrayList<String> arr = model.activeLevels;
        ArrayList filtered = new ArrayList<>();
        // Every entry must carry a "type" value. Types "2" and "3" are included whatever the
        // enabled levels are, each entry once.
        for (int i = 0; i < logs.size(); i++) {
            // Example: with only "Log" enabled, {level LOG, type 1} and {level WARNING, type 2}
            // are kept, and {level WARNING, type 1} is dropped. A missing "type" on an entry whose
            // level does not match throws NullPointerException.
            if (arr.contains(logs.get(i).get("level"))) {
                filtered.add(logs.get(i));
            } else if (logs.get(i).get("type").equals("2")) {
                filtered.add(logs.get(i));
            } else if (logs.get(i).get("type").equals("3")) {
                filtered.add(logs.get(i));
            }
        }
        return filtered;
    }

    public Map<String, String> getResponse(int row) {
        if (!history.isEmpty()) {
            // Unlike getRequest, a row out of range here throws IndexOutOfBoundsException to the
            // caller.
            return ((Map<String, String>) history.get(row).get("response"));
        }
        return null;
    }

    public Map<String, String> getRequest(int row) {
        try {
            // A row equal to size, or a negative row, passes this check. history.get then throws,
            // and the catch below turns that into a printed trace and a null result.
            if (history.size() < row) {
                return null;
            }
            if (!history.isEmpty()) {
                return ((Map<String, String>) history.get(row).get("request"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void addLog(LinkedHashMap<String, String> log, boolean refresh) {
        currentLog = log;
        // Levels are matched ignoring case, so "Error" stores "2". A null or unknown level falls
        // through to NONE ("4"). The caller's map is changed in place.
        if ("WARNING".equalsIgnoreCase(currentLog.get("level"))) {
            currentLog.put("filterType", String.valueOf(FilterItem.LogLevel.WARNING.code));
        } else if ("LOG".equalsIgnoreCase(currentLog.get("level"))) {
            currentLog.put("filterType", String.valueOf(FilterItem.LogLevel.LOG.code));
        } else if ("INFO".equalsIgnoreCase(currentLog.get("level"))) {
            currentLog.put("filterType", String.valueOf(FilterItem.LogLevel.INFO.code));
        } else if ("ERROR".equalsIgnoreCase(currentLog.get("level"))) {
            currentLog.put("filterType", String.valueOf(FilterItem.LogLevel.ERROR.code));
        } else {
            currentLog.put("filterType", String.valueOf(FilterItem.LogLevel.NONE.code));
        }
        logs.add(currentLog);
        if (refresh) {
            notifyUi();
        }
    }

    /**
     * null leaves params empty. Only the first '=' splits a piece, so "a=1; b = x=y" gives a→1 and
     * b→x=y.
     */
    public void parseParams(String data) {
        // No cookie string (CookieManager has none for the URL) leaves no params either.
        params.clear();
        if (data != null) {
            params.clear();
            // String.split drops trailing empty strings, so "a=1;" yields one piece, while
            // "a=1;;b=2" keeps an empty middle piece that becomes a blank Name and Value.
            String[] pis = data.split(";");
            // One slot per piece; an empty string still splits into one (empty) piece.
            String[] key = new String[pis.length];
            String[] val = new String[pis.length];
            for (int i = 0; i < pis.length; i++) {
                int n = pis[i].indexOf("=");
                key[i] = pis[i].substring(0, Math.max(n, 0)); // a piece without "=" is a nameless cookie
                // When there is no '=', n is -1, so the value is the whole piece: "flag" gives
                // Name "" and Value "flag".
                val[i] = pis[i].substring(n + 1);
                LinkedHashMap<String, String> item = new LinkedHashMap<>();
                item.put("Name", key[i].trim());
                item.put("Value", val[i].trim());
                // Adding at index i on a list cleared above appends in order, so params follows
                // the order of the pieces.
                params.add(i, item);
            }
        }
    }

    /**
     * The check runs on a new thread, and only the scroll task is posted to the UI thread.
     * refreshListener must be a Listener.
     */
    public void notifyUi() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the thread runs, not when notifyUi is called, so a
                // listener set or cleared in between is what counts.
                if (refreshListener != null) {
                    ConsoleFragment console = ((Listener) refreshListener).consoleFragment;
                    // Until the fragment's console list exists, nothing is posted and the scroll
                    // is skipped.
                    if (console.consoleRecycler != null) {
                        MainActivity2.instance.runOnUiThread(new ScrollToBottomTask(console));
                    }
                }
            }
        });
        t.start();
    }
}
