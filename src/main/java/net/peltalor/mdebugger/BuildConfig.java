package net.peltalor.mdebugger;

/**
 * The app's build constants. VERSION_NAME matches android:versionName in AndroidManifest.xml.
 */
public final class BuildConfig {

    public static final String VERSION_NAME = "1.1.2";
}
