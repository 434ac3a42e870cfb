package ui.effects;

/**
 * Global static toggle, off by default and reset whenever the process restarts.
 */
public class Flags {
    public static boolean enabled = false;
}
