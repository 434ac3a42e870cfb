package app.console.data;

import android.graphics.drawable.Drawable;

/**
 * Main content item component data
 */
public final class ContentItem {
  public final Drawable image;
  public final String contents;

  /**
   * Creates content item
   *
   * @param image Image data
   * @param contents Content data
   */
  public ContentItem(Drawable image, String contents) {
    // Same null rule as AppHeader: the name of the null argument goes to g_2.a, then a
    // NullPointerException follows.
    if (image == null) {
      g.p.c.g_2.a("image");
      throw null;
    }
    if (contents == null) {
      g.p.c.g_2.a("contents");
      throw null;
    }
    this.image = image;
    this.contents = contents;
  }
}
