package app.floating;

/**
 * Pairs a FabMenu with an index. FloatingMenu uses index as the X base when snapping to a
 * right-column mode.
 */
public class DragTarget implements FloatingMenu.MoveListener {
    public final FabMenu menu;
    public final int index;

    public DragTarget(FabMenu menu, int index) {
        this.menu = menu;
        this.index = index;
    }
}
