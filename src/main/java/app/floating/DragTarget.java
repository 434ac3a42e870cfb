package app.floating;

/**
 * Pairs a FabMenu with the screen width. FloatingMenu uses it as the X base when snapping to a
 * right-column mode.
 */
public class DragTarget implements FloatingMenu.MoveListener {
    public final FabMenu menu;
    public final int screenWidth;

    public DragTarget(FabMenu menu, int screenWidth) {
        this.menu = menu;
        this.screenWidth = screenWidth;
    }
}
