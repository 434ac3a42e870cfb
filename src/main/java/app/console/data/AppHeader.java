package app.console.data;

import android.graphics.drawable.Drawable;

/**
 * Header component data
 */
public final class AppHeader {
  public final Drawable icon;
  public final String title;
  public final String version;

  /**
   * Create header component data
   *
   * @param image Image data
   * @param title Title
   * @param version Version
   */
  public AppHeader(
      Drawable image,
      String title,
      String version) {
    // Arguments are checked in order. The first null one has its name passed to g_2.a, and then
    // `throw null` raises a NullPointerException.
    if (image == null) {
      g.p.c.g_2.a("image");
      throw null;
    }
    if (title == null) {
      g.p.c.g_2.a("title");
      throw null;
    }
    if (version == null) {
      g.p.c.g_2.a("version");
      throw null;
    }
    this.icon = image;
    this.title = title;
    this.version = version;
  }
}
