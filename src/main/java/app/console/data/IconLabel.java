/*
 * Pairs an icon with a title; both are stored as given, nulls included.
 */
package app.console.data;

import android.graphics.drawable.Drawable;

public class IconLabel {

    public IconLabel(Drawable icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public Drawable icon;
    public String title;
}
