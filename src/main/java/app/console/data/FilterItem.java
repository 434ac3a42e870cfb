/*
 * Holds one console filter toggle: its enabled state, icon, label and order. LogLevel supplies the
 * codes that addLog stores as an entry's filterType.
 */
package app.console.data;

import android.graphics.drawable.Drawable;

public class FilterItem {

    public boolean enabled;
    public Drawable icon;
    /**
     * getFilteredLogs upper-cases this label and compares it with each entry's level.
     */
    public String label;
    public int order;

    public FilterItem(boolean enabled, Drawable icon, String label, int order) {
        this.enabled = enabled;
        this.icon = icon;
        this.label = label;
        this.order = order;
    }

    public enum LogLevel {
        WARNING(0),
        LOG(1),
        ERROR(2),
        INFO(3),
        NONE(4),
        ALL(5);

        public int code;

        LogLevel(int code) {
            this.code = code;
        }
    }
}
