/*
 * Builds one shared floating menu: a draggable main button placed in one of five equal screen rows
 * at the left or right edge, an optional back button beside it, and item buttons that get click
 * actions. setupMainMenu has to run first, since it sets mainMenuItem, mainFabIcon and
 * parentLayout, which setupBackMenu and collapseMenu read. collapseMenu detaches subLayout,
 * restores icons and starts a scale-out animation on every expanded item; the exit listeners then
 * remove each item view from parentLayout through a posted task.
 */
package app.floating;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.main.MainActivity2;
import net.peltalor.mdebugger.R;

import java.util.ArrayList;

public class FabMenu extends ConstraintLayout {
    public FloatingMenu rootFab;
    /**
     * Filled only by addFabItems with isNest true; an item's depth is its index in its list.
     */
    public ArrayList<FloatingMenu> horizontalMenuItems;
    public ArrayList<FloatingMenu> verticalMenuItems;
    /**
     * Items currently expanded; collapseMenu animates them out and then empties both lists.
     */
    public ArrayList<FloatingMenu> expandedItems;
    public ArrayList<FloatingMenu> expandedSubItems;
    public FloatingMenu mainMenuItem;
    public boolean mainFabOpen;
    public FloatingMenu backFabItem = null;
    public ImageView mainFabIcon;
    public ConstraintLayout subLayout;
    public ConstraintLayout parentLayout;
    /**
     * Position code for the main button: 1 to 4 are the corners (left top, right top, left bottom,
     * right bottom), 5 to 7 are right-edge rows two to four, 8 to 10 left-edge rows two to four.
     */
    public int menuLayoutMode;
    public BackFabVisibleListener backFabVisibleListener = null;
    /**
     * Y offsets that center the main button in each fifth of the display height, set by
     * setupMainMenu.
     */
    public float topRowY, secondRowY, thirdRowY, fourthRowY, bottomRowY;
    public float rowHeight, rowHeight1, rowHeight2, rowHeight3, rowHeight4;
    public float touchDownX, touchDownY;
    public float touchDownRawX, touchDownRawY, halfParentWidth;
    public FabClickListener fabClickListener = null;
    public static FabMenu instance = null;

    public FabMenu(Context context) {
        super(context);
        // Child views are built with MainActivity2.instance rather than context, so that activity
        // must exist before the first getInstance call.
        rootFab = new FloatingMenu(MainActivity2.instance);
        horizontalMenuItems = new ArrayList<>();
        verticalMenuItems = new ArrayList<>();
        expandedItems = new ArrayList<>();
        expandedSubItems = new ArrayList<>();
        mainMenuItem = null;
        mainFabOpen = false;
        menuLayoutMode = 3; //bottom left default
        backFabItem = null;
        fabClickListener = null;
        addView(rootFab);

        LayoutInflater inflater = (LayoutInflater) MainActivity2.instance.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        // sub_layout is inflated without a parent; collapseMenu removes subLayout from
        // parentLayout, and its clicks go to MenuCloseClickListener.
        View temp = inflater.inflate(R.layout.sub_layout, null);
        subLayout = (ConstraintLayout) temp.findViewById(R.id.sub_layout);
        subLayout.setOnClickListener(new MenuCloseClickListener(this));
    }

    /**
     * The context is used only by the first call; later calls return the same menu and ignore
     * their argument.
     */
    public static FabMenu getInstance(Context context) {
        if (instance == null) {
            instance = new FabMenu(context);
        }
        return instance;
    }

    public void collapseMenu() {
        parentLayout.removeView(subLayout);
        mainFabOpen = false;
        mainFabIcon.setImageResource(mainMenuItem.item.iconRes);
        // Icons go back to each item's iconRes at once, while view removal waits for the scale-out
        // animation to end.
        for (FloatingMenu item : expandedItems) {
            ImageView childFab = item.findViewById(R.id.fab_icon);
            childFab.setImageResource(item.item.iconRes);
            childFab.clearAnimation();
            Animation maAnimation = AnimationUtils.loadAnimation(MainActivity2.instance, R.anim.scale_out);
            childFab.setAnimation(maAnimation);
            maAnimation.setAnimationListener(new SubMenuExitListener(this, item));
        }
        for (FloatingMenu item : expandedSubItems) {
            ImageView childFab = item.findViewById(R.id.fab_icon);
            childFab.setImageResource(item.item.iconRes);
            childFab.clearAnimation();
            Animation maAnimation = AnimationUtils.loadAnimation(MainActivity2.instance, R.anim.scale_out);
            childFab.setAnimation(maAnimation);
            maAnimation.setAnimationListener(new ItemExitListener(this, item));
        }
        // The lists are emptied right after the animations start; each exit listener keeps its own
        // item reference, so the later removal still finds its view.
        expandedItems.removeAll(expandedItems);
        expandedSubItems.removeAll(expandedSubItems);

    }

    public void setupMainMenu(FloatingMenu main, ConstraintLayout layout, BackFabVisibleListener typeListener) {
        parentLayout = layout;
        backFabVisibleListener = typeListener;
        // For any type other than MainMenu, only parentLayout and backFabVisibleListener change.
        if (main.item.type == FloatingMenu.MenuType.MainMenu)
        {
            mainFabIcon = main.findViewById(R.id.fab_icon);
            mainFabIcon.setImageResource(main.item.iconRes);
            layout.addView(main);
            WindowManager wm = (WindowManager) MainActivity2.instance.getSystemService(Context.WINDOW_SERVICE);
            Display dp = wm.getDefaultDisplay();
            Point szP = new Point();
            dp.getSize(szP);
            int dw = szP.x;
            int dh = szP.y;
            int menuMargin = (int) getResources().getDimension(R.dimen.mainMenuMargin);
            // Measuring with zero specs (unspecified mode) gives the button's own size before
            // layout, half of which the row offsets below subtract.
            main.measure(0, 0);
            // 初始化菜单位置
            menuLayoutMode = 7;
            // Example: display height 2000 and measured height 100 give rowHeight 400, topRowY 200
            // - 50 = 150, secondRowY 550, thirdRowY 950, fourthRowY 1350 and bottomRowY (2000 +
            // 1600) / 2 - 50 = 1750.
            rowHeight = dh / 5f;
            rowHeight1 = rowHeight;
            rowHeight2 = rowHeight1 * 2;
            rowHeight3 = rowHeight1 * 3;
            rowHeight4 = rowHeight1 * 4;
            topRowY = (rowHeight / 2) - main.getMeasuredHeight()/2;
            secondRowY = ((rowHeight1 + rowHeight2) / 2) - main.getMeasuredHeight()/2;
            thirdRowY = ((rowHeight2 + rowHeight3) / 2) - main.getMeasuredHeight()/2;
            fourthRowY = ((rowHeight3 + rowHeight4) / 2) - main.getMeasuredHeight()/2;
            bottomRowY = ((dh + rowHeight4) / 2) - main.getMeasuredHeight()/2;

            // Left-edge modes use X = menuMargin / 4 with integer division, right-edge modes dw -
            // menuMargin.
            switch (menuLayoutMode) {
                //左上
                case 1:
                    main.setX(menuMargin/4);
                    main.setY(topRowY);
                    break;
                //右上
                case 2:
                    main.setX(dw-menuMargin);
                    main.setY(topRowY);
                    break;
                //左下
                case 3:
                    main.setX(menuMargin/4);
                    main.setY(bottomRowY);
                    break;
                //右下
                case 4:
                    main.setX(dw-menuMargin);
                    main.setY(bottomRowY);
                    break;
                //右侧第二行
                case 5:
                    main.setX(dw-menuMargin);
                    main.setY(secondRowY);
                    break;
                //右侧第三行
                case 6:
                    main.setX(dw-menuMargin);
                    main.setY(thirdRowY);
                    break;
                //右侧第四行
                case 7:
                    main.setX(dw-menuMargin);
                    main.setY(fourthRowY);
                    break;
                //左侧第二行
                case 8:
                    main.setX(menuMargin/4);
                    main.setY(secondRowY);
                    break;
                //左侧第三行
                case 9:
                    main.setX(menuMargin/4);
                    main.setY(thirdRowY);
                    break;
                //左侧第四行
                case 10:
                    main.setX(menuMargin/4);
                    main.setY(fourthRowY);
                    break;
            }
            main.setMoveListener(new DragTarget(this, dw));
            OpenMenuClickAction listener = new OpenMenuClickAction(this, typeListener);
            // Stored after positioning; setupBackMenu and collapseMenu read mainMenuItem.
            mainMenuItem = main;
            main.setFabClickListener(listener);
        }
    }

    /**
     * Needs setupMainMenu first, as it reads mainMenuItem's size and position; a back item of
     * another type changes only parentLayout.
     */
    public void setupBackMenu(FloatingMenu back, ConstraintLayout layout, boolean show) {
        parentLayout = layout;
        if (back.item.type == FloatingMenu.MenuType.BackMenu)
        {
            ImageView backIcon = back.findViewById(R.id.fab_icon);
            backIcon.setImageResource(back.item.iconRes);
            int btnW = mainMenuItem.getWidth();
            float mpx = mainMenuItem.getX();
            float mpy = mainMenuItem.getY();
            float subMargin = getResources().getDimension(R.dimen.subMenuMargin);
            float mainFirstMargin = getResources().getDimension(R.dimen.mainMenuFirstMargin);
            if (show) {
                backFabItem = back;
                // Removing first lets repeated calls re-add the same view, since addView throws
                // for a child that already has a parent.
                layout.removeView(back);
                layout.addView(backFabItem);
                // Only depth 0 back items are placed; X is shifted by btnW / 2 / 5 with integer
                // division, e.g. width 100 gives 10. Top and second-row modes put the button
                // subMargin + mainFirstMargin below the main button's Y, the other modes subMargin
                // above it.
                if (backFabItem.depth == 0) {
                    switch (menuLayoutMode) {
                        //左上,右上,左侧第二行,右侧第二行: 显示在主按钮下方
                        case 1: case 2: case 8: case 5:
                            backFabItem.setX(mpx + btnW / 2 / 5);
                            backFabItem.setY(subMargin + mainFirstMargin + mpy);
                            break;
                        //左下,右下,左侧第四行,右侧第四行,左侧第三行,右侧第三行: 显示在主按钮上方
                        case 3: case 4: case 10: case 7: case 9: case 6:
                            backFabItem.setX(mpx + btnW / 2 / 5);
                            backFabItem.setY(mpy - subMargin);
                            break;
                    }
                }
            } else {
                layout.removeView(back);
                backFabItem = null;
            }
            // The click action is attached in both branches, including when the view was just
            // removed.
            ForwardClickAction forward = new ForwardClickAction(this, back);
            back.setFabClickListener(forward);
        }
    }

    /**
     * Every item gets a CollapseClickAction; only with isNest are horizontal and vertical items
     * recorded, each with depth set to its list index before insertion, so the first two
     * horizontal items get 0 and 1.
     */
    public void addFabItems(ArrayList<FloatingMenu> items, boolean isNest) {
        for (FloatingMenu menu : items) {
            FloatingMenu.MenuType type = menu.item.type;
            if (type == FloatingMenu.MenuType.HorizontalMenu) {
                if (isNest) {
                    menu.depth = horizontalMenuItems.size();
                    horizontalMenuItems.add(menu);
                }
            } else if (type == FloatingMenu.MenuType.VerticalMenu && isNest) {
                menu.depth = verticalMenuItems.size();
                verticalMenuItems.add(menu);
            }
            menu.setFabClickListener(new CollapseClickAction(this, menu));
        }
    }

    /**
     * Layout 1 moves the item down by r and 2 moves it up by r, both with X translation left +
     * xOffset; a null item or any other layoutId does nothing. Translations are relative to the
     * view's laid-out position.
     */
    public static void animateItem(FabMenu _this, int layoutId, FloatingMenu navigation, int left, int xOffset, float move, int r) {
        if (navigation != null) {
            switch (layoutId) {
                case 1:
                    navigation.animate().translationX(left + xOffset);
                    navigation.animate().translationY(move + r);
                    break;
                case 2:
                    navigation.animate().translationX(left + xOffset);
                    navigation.animate().translationY(move - r);
                    break;
                default:
                    break;
            }
        }
    }

    public boolean getMainFabState() {
        return mainFabOpen;
    }

    public void setBackFabVisibleListener(BackFabVisibleListener listener) {
        this.backFabVisibleListener = listener;
    }

    public void setFabClickListener(FabClickListener listener) {
        this.fabClickListener = listener;
    }

    public interface FabClickListener {
        void onFabClick(FloatingMenu menu, View view);
    }

    public interface BackFabVisibleListener {
        void onVisibilityChanged(boolean open);
    }
}
