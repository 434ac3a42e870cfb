package ui.effects;

/**
 * Global static toggle, off by default and reset whenever the process restarts.
 */
public class Flags {
    public static boolean enabled = false;
    // When set, the share dialog exports the HTML item empty.
    public static boolean hideHtml = false;
}
