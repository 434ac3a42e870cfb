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
    // Arguments are checked in order. The first null one has its name passed to
    // Intrinsics.checkNotNullParameter, which raises a NullPointerException naming it.
    if (image == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(image, "image");
      throw null;
    }
    if (title == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
      throw null;
    }
    if (version == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(version, "version");
      throw null;
    }
    this.icon = image;
    this.title = title;
    this.version = version;
  }
}
