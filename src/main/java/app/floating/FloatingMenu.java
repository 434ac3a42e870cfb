/*
 * A draggable floating button view. It inflates its own button layout, passes clicks to a
 * FabClickListener and, when given a DragTarget as its move listener, lets the user drag it around
 * its container. While dragging it moves itself and keeps the back button of the DragTarget's
 * FabMenu beside it. On release after a real drag it snaps to one of ten layout modes, two columns
 * by five rows, stores that mode in the FabMenu's menuLayoutMode and animates itself and the back
 * button into place. Dragging is off while that FabMenu is open, and small movements are left to
 * click handling.
 */
package app.floating;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.main.MainActivity2;
import ui.effects.DebouncedClickListener;
import net.peltalor.mdebugger.R;

public class FloatingMenu extends ConstraintLayout {
    /**
     * Only MainMenu is tested here: a MainMenu button with no move listener consumes its touch
     * events.
     */
    public enum MenuType {
        VerticalMenu,
        HorizontalMenu,
        MainMenu,
        BackMenu,
        Other
    }

    /**
     * The argument is the inflated child view, not the FloatingMenu, because the click listener is
     * set on that child.
     */
    public interface FabClickListener {
        void onFabClick(View view);
    }
    // Marker for the object that handles dragging of the button
    public interface MoveListener {
    }

    /**
     * Icon and type data for one button. OpenMenuClickAction applies iconRes to the button's image
     * each time the menu opens.
     */
    public static class MenuItem {
        /**
         * The third argument is stored in openIconRes. OpenMenuClickAction passes it to
         * setImageResource for the main button when the menu opens.
         */
        public MenuItem(MenuType menuType, int icon, int openIcon) {
            this.type = menuType;
            this.iconRes = icon;
            this.openIconRes = openIcon;
        }

        public MenuType type = MenuType.Other;
        public int openIconRes;
        public int iconRes;
    }

    /**
     * Leaves item null, so a button built this way needs a move listener before it is touched,
     * because the touch handler otherwise reads item.type.
     */
    public FloatingMenu(Context context) {
        super(context);
        setupViews();
    }

    public FloatingMenu(Context context, MenuItem item) {
        super(context);
        this.item = item;
        setupViews();
    }

    public MenuItem item;

    /**
     * Read by OpenMenuClickAction. A value of 0 places the button next to the main button and
     * restarts its row or column. Any other value places it one spacing step beyond the button
     * before it in the list.
     */
    public int depth = 0;

    /**
     * Inflates through MainActivity2.instance, which must be set before any FloatingMenu is built.
     * The layout is inflated with attachToRoot false and then added, so the inflated root becomes
     * a child of this view. Both listeners go on that child, which makes v.getParent() in the
     * touch handler this FloatingMenu and its parent the container it is dragged within.
     */
    public void setupViews() {
        LayoutInflater lf = (LayoutInflater) MainActivity2.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = lf.inflate(R.layout.floating_menu, FloatingMenu.this, false);
        this.addView(v);
        FloatingMenu floatingMenu = this;

        // fabClickListener is read when the click arrives, so it may be set after construction;
        // with none set, clicks do nothing.
        v.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if(fabClickListener != null) {
                    fabClickListener.onFabClick(v);
                }
            }
        });

        // With a move listener this returns false for down, move and small-movement up events, so
        // the view's own click detection still sees the gesture. It returns true only after a
        // snap.
        v.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                if (moveListener != null) {
                    // moveListener must be a DragTarget; any other MoveListener makes this cast
                    // throw ClassCastException.
                    DragTarget t = (DragTarget)moveListener;
                    // While the menu is open the button cannot be dragged, and returning false
                    // leaves the touch to click handling.
                    if (t.menu.mainFabOpen) {
                        return false;
                    }
                    // parent is this FloatingMenu, so moving parent moves the whole button;
                    // grandParent is the container it sits in.
                    ViewGroup parent = (ViewGroup) v.getParent();
                    ViewGroup grandParent = (ViewGroup) parent.getParent();

                    DisplayMetrics metrics = new DisplayMetrics();
                    WindowManager wm = (WindowManager) MainActivity2.instance.getSystemService(Context.WINDOW_SERVICE);
                    wm.getDefaultDisplay().getMetrics(metrics);

                    int mainMenuMargin = (int) t.menu.getResources().getDimension(R.dimen.mainMenuMargin);
                    int subMenuMargin = (int) t.menu.getResources().getDimension(R.dimen.subMenuMargin);
                    int mainMenuFirstMargin = (int) t.menu.getResources().getDimension(R.dimen.mainMenuFirstMargin);

                    // Recomputed on every event from the container width, e.g. 1080 gives 540.
                    // ACTION_UP compares the button's X with it to choose a column.
                    t.menu.halfParentWidth = grandParent.getWidth() / 2;

                    // Down stores the touch point both inside the view and on screen. Raw values
                    // measure how far the finger travelled, and view-local values keep the grab
                    // offset while moving.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        //start moving
                        t.menu.touchDownX = event.getX();
                        t.menu.touchDownY = event.getY();
                        t.menu.touchDownRawX = event.getRawX();
                        t.menu.touchDownRawY = event.getRawY();
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Distance from the down point in screen pixels; the int casts truncate,
                        // so 5.9 counts as 5 and does not pass the threshold.
                        int xDiff = (int) (event.getRawX() - t.menu.touchDownRawX);
                        int yDiff = (int) (event.getRawY() - t.menu.touchDownRawY);

                        // Either axis must move more than 5 px, so a purely horizontal or purely
                        // vertical drag moves the button too.
                        if ((xDiff > 5 || xDiff < -5) || (yDiff > 5 || yDiff < -5)) {
                            // Keeps the finger at its grab offset, e.g. raw X 500 grabbed 30 px
                            // into the view gives X 470. Y also subtracts the view's height.
                            final float targetX = event.getRawX() - t.menu.touchDownX;
                            final float targetY = event.getRawY() - (t.menu.touchDownY + v.getHeight());
                            parent.setX(targetX);
                            parent.setY(targetY);

                            // The button has already moved at this point; without a back button
                            // there is nothing else to track.
                            if (t.menu.backFabItem == null) {
                                return false;
                            }
                            // The back button follows the drag. Modes 1, 2, 5 and 8, the two upper
                            // rows, put it below the button by subMenuMargin +
                            // mainMenuFirstMargin, and the others put it subMenuMargin above. Its
                            // X offset is a tenth of a width, e.g. 100 gives 10. The first group
                            // takes that width from mainMenuItem and the second from this button.
                            // Any other mode value leaves it in place.
                            switch (t.menu.menuLayoutMode) {
                                case 1:
                                case 2:
                                case 5:
                                case 8:
                                    t.menu.backFabItem.setX(parent.getX() + t.menu.mainMenuItem.getWidth() / 2 / 5);
                                    t.menu.backFabItem.setY(parent.getY() + subMenuMargin + mainMenuFirstMargin);
                                    break;
                                case 3:
                                case 4:
                                case 6:
                                case 7:
                                case 9:
                                case 10:
                                    t.menu.backFabItem.setX(parent.getX() + parent.getWidth() / 2 / 5);
                                    t.menu.backFabItem.setY(parent.getY() - subMenuMargin);
                                    break;
                                default:
                                    return false;
                            }
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Measured from the down point as in ACTION_MOVE; it decides between a
                        // snap and a click.
                        int xDiff = (int) (event.getRawX() - t.menu.touchDownRawX);
                        int yDiff = (int) (event.getRawY() - t.menu.touchDownRawY);

                        // Same 5 px threshold on either axis as ACTION_MOVE. Smaller movements fall
                        // through to return false, so the up event can still count as a click.
                        if ((xDiff > 5 || xDiff < -5) || (yDiff > 5 || yDiff < -5)) {
                            //Snap mode
                            float targetX = parent.getX();
                            float targetY = parent.getY();
                            int targetLayout;
                            // The column comes from X against half the container width, then the
                            // row from Y against rowHeight1 to rowHeight4. Example: X 200 with
                            // half width 540 is the left column, and a Y between rowHeight1 and
                            // rowHeight2 gives mode 8. A Y equal to a threshold matches none of
                            // the strict comparisons and reaches the last branch.
                            if (targetX < t.menu.halfParentWidth) {
                                //left column
                                if (targetY < t.menu.rowHeight1) {
                                    //Top
                                    targetLayout = 1;
                                } else if (targetY > t.menu.rowHeight1 && targetY < t.menu.rowHeight2) {
                                    //Second
                                    targetLayout = 8;
                                } else if (targetY > t.menu.rowHeight2 && targetY < t.menu.rowHeight3) {
                                    //Third
                                    targetLayout = 9;
                                } else if (targetY > t.menu.rowHeight3 && targetY < t.menu.rowHeight4) {
                                    //Fourth
                                    targetLayout = 10;
                                } else {
                                    // Y past rowHeight3 gives bottom mode 3; any other Y that
                                    // reaches here gives mode 4.
                                    if (targetY > t.menu.rowHeight3) {
                                        //Bottom
                                        targetLayout = 3;
                                    } else {
                                        targetLayout = 4;
                                    }
                                }
                            } else {
                                //Right column
                                if (targetY < t.menu.rowHeight1) {
                                    //Top
                                    targetLayout = 2;
                                } else if (targetY > t.menu.rowHeight1 && targetY < t.menu.rowHeight2) {
                                    //Second
                                    targetLayout = 5;
                                } else if (targetY > t.menu.rowHeight2 && targetY < t.menu.rowHeight3) {
                                    //Third
                                    targetLayout = 6;
                                } else if (targetY > t.menu.rowHeight3 && targetY < t.menu.rowHeight4) {
                                    //Fourth
                                    targetLayout = 7;
                                } else {
                                    // Reached below rowHeight4 and also when Y equals a threshold.
                                    targetLayout = 4;
                                }
                            }
                            // Stored before animating, so the next menu open in
                            // OpenMenuClickAction lays out items for this position.
                            t.menu.menuLayoutMode = targetLayout;

                            // second argument of animateItem: 1 for the upper rows, 2 for the lower rows
                            switch (targetLayout) {
                                // Left-column modes (1, 8, 9, 10, 3) snap X to mainMenuMargin / 4,
                                // e.g. 40 gives 10. Right-column modes use t.screenWidth -
                                // mainMenuMargin instead.
                                case 1:
                                    int mainMenuMargin1 = mainMenuMargin / 4;
                                    // Both calls go to the view's one ViewPropertyAnimator, so X
                                    // and Y animate together from the dropped position.
                                    parent.animate().translationX(mainMenuMargin1);
                                    parent.animate().translationY(t.menu.topRowY);

                                    // The back button gets the offsets the drag used for upper-row
                                    // modes: a tenth of the main button width in X, and
                                    // subMenuMargin + mainMenuFirstMargin in Y.
                                    FabMenu.animateItem(t.menu, 1, t.menu.backFabItem, mainMenuMargin1, t.menu.mainMenuItem.getWidth() / 2 / 5, t.menu.topRowY, subMenuMargin + mainMenuFirstMargin);
                                    // Returning true consumes the up event, so releasing after a
                                    // drag does not also fire a click.
                                    return true;
                                case 8:
                                    int mainMenuMargin8 = mainMenuMargin / 4;
                                    parent.animate().translationX(mainMenuMargin8);
                                    parent.animate().translationY(t.menu.secondRowY);

                                    FabMenu.animateItem(t.menu, 1, t.menu.backFabItem, mainMenuMargin8, t.menu.mainMenuItem.getWidth() / 2 / 5, t.menu.secondRowY, subMenuMargin + mainMenuFirstMargin);

                                    return true;
                                case 9:
                                    int mainMenuMargin9 = mainMenuMargin / 4;
                                    parent.animate().translationX(mainMenuMargin9);
                                    parent.animate().translationY(t.menu.thirdRowY);

                                    // Lower-row modes pass only subMenuMargin as the Y offset, the
                                    // same amount the drag used for them.
                                    FabMenu.animateItem(t.menu, 2, t.menu.backFabItem, mainMenuMargin9, t.menu.mainMenuItem.getWidth() / 2 / 5, t.menu.thirdRowY, subMenuMargin);

                                    return true;
                                case 10:
                                    int mainMenuMargin10 = mainMenuMargin / 4;
                                    parent.animate().translationX(mainMenuMargin10);
                                    parent.animate().translationY(t.menu.fourthRowY);

                                    FabMenu.animateItem(t.menu, 2, t.menu.backFabItem, mainMenuMargin10, t.menu.mainMenuItem.getWidth() / 2 / 5, t.menu.fourthRowY, subMenuMargin);

                                    return true;
                                case 2:
                                    // Right column: the X base is the screen width minus the
                                    // margin, e.g. 1080 - 120 = 960.
                                    int mainMenuMargin2 = t.screenWidth - mainMenuMargin;
                                    parent.animate().translationX(mainMenuMargin2);
                                    parent.animate().translationY(t.menu.topRowY);

                                    FabMenu.animateItem(t.menu, 1, t.menu.backFabItem, mainMenuMargin2, t.menu.mainMenuItem.getWidth() / 2 / 5, t.menu.topRowY, subMenuMargin + mainMenuFirstMargin);

                                    return true;
                                case 5:
                                    int mainMenuMarginCase5 = t.screenWidth - mainMenuMargin;
                                    parent.animate().translationX(mainMenuMarginCase5);
                                    parent.animate().translationY(t.menu.secondRowY);

                                    FabMenu.animateItem(t.menu, 1, t.menu.backFabItem, mainMenuMarginCase5, t.menu.mainMenuItem.getWidth() / 2 / 5, t.menu.secondRowY, subMenuMargin + mainMenuFirstMargin);

                                    return true;
                                case 6:
                                    int mainMenuMargin6 = t.screenWidth - mainMenuMargin;
                                    parent.animate().translationX(mainMenuMargin6);
                                    parent.animate().translationY(t.menu.thirdRowY);

                                    FabMenu.animateItem(t.menu, 2, t.menu.backFabItem, mainMenuMargin6, t.menu.mainMenuItem.getWidth() / 2 / 5, t.menu.thirdRowY, subMenuMargin);

                                    return true;
                                case 7:
                                    int mainMenuMargin7 = t.screenWidth - mainMenuMargin;
                                    parent.animate().translationX(mainMenuMargin7);
                                    parent.animate().translationY(t.menu.fourthRowY);

                                    FabMenu.animateItem(t.menu, 2, t.menu.backFabItem, mainMenuMargin7, t.menu.mainMenuItem.getWidth() / 2 / 5, t.menu.fourthRowY, subMenuMargin);

                                    return true;
                                case 3:
                                    int mainMenuMargin3 = mainMenuMargin / 4;
                                    parent.animate().translationX(mainMenuMargin3);
                                    parent.animate().translationY(t.menu.bottomRowY);

                                    FabMenu.animateItem(t.menu, 2, t.menu.backFabItem, mainMenuMargin3, t.menu.mainMenuItem.getWidth() / 2 / 5, t.menu.bottomRowY, subMenuMargin);

                                    return true;
                                case 4:
                                    int mainMenuMargin4 = t.screenWidth - mainMenuMargin;
                                    parent.animate().translationX(mainMenuMargin4);
                                    parent.animate().translationY(t.menu.bottomRowY);

                                    // Mode 4 is the bottom target for both columns' last branches.
                                    FabMenu.animateItem(t.menu, 2, t.menu.backFabItem, mainMenuMargin4, t.menu.mainMenuItem.getWidth() / 2 / 5, t.menu.bottomRowY, subMenuMargin);

                                    return true;
                                default:
                                    return true;
                            }
                        }
                    }
                } else {
                    // Without a move listener only MainMenu buttons consume the touch. Returning
                    // true keeps the view's own click handling from seeing the event, so other
                    // types still receive clicks. item must be non-null here.
                    return floatingMenu.item.type == MenuType.MainMenu;
                }
                // Reached by down, move, small-movement up and other actions such as cancel.
                // Returning false leaves them to the view's click handling.
                return false;
            }
        });
    }

    /**
     * One listener per button; setting it again replaces the earlier one, and null turns clicks
     * off.
     */
    public FabClickListener fabClickListener = null;
    public void setFabClickListener(FabClickListener fabClickListener) {
        this.fabClickListener = fabClickListener;
    }

    /**
     * Only a DragTarget works here, because the touch handler casts to it. Null turns dragging off
     * and falls back to the MainMenu rule.
     */
    public MoveListener moveListener = null;
    public void setMoveListener(MoveListener fabMoveListener) {
        this.moveListener = fabMoveListener;
    }
}
