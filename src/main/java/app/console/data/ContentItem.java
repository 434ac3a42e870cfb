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
    // Same null rule as AppHeader: the name of the null argument goes to
    // Intrinsics.checkNotNullParameter, and a NullPointerException follows.
    if (image == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(image, "image");
      throw null;
    }
    if (contents == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contents, "contents");
      throw null;
    }
    this.image = image;
    this.contents = contents;
  }
}
