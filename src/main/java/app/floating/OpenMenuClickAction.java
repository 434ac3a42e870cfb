/*
 * Toggles a FabMenu from its main button. On open it marks the menu open, swaps the main icon and
 * inserts the sub layout beneath the buttons. It then lays the horizontal items out as a row and
 * the vertical items as a column beside the main button, placed by the menu's menuLayoutMode. A
 * click on an open menu collapses it. Either way the callback then receives the new open state.
 * Items are placed in list order: each depth-0 item restarts its chain next to the main button,
 * and each later one steps one spacing further out.
 */
package app.floating;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.main.MainActivity2;
import net.peltalor.mdebugger.R;

public class OpenMenuClickAction implements FloatingMenu.FabClickListener{
    public final FabMenu menu;
    /**
     * Told the open state after every click; may be null.
     */
    public final FabMenu.BackFabVisibleListener callback;

    public OpenMenuClickAction(FabMenu menu, FabMenu.BackFabVisibleListener callback) {
        this.menu = menu;
        this.callback = callback;
    }

    @Override
    public void onFabClick(View button) {
        if (!menu.mainFabOpen) {
            menu.mainFabOpen = true;

            // Appends to the expanded lists; the horizontal items become the row and the vertical
            // items the column.
            menu.expandedItems.addAll(menu.horizontalMenuItems);
            menu.expandedSubItems.addAll(menu.verticalMenuItems);

            // Uses the open icon the main button's MenuItem was built with, so the main button
            // must have a MenuItem.
            menu.mainFabIcon.setImageResource(menu.mainMenuItem.item.openIconRes);

            // Finds the first child that holds a floating_btn view and inserts subLayout at that
            // index, so it draws beneath that button and the ones after it. If none is found, it
            // goes to index 0.
            int insertIndex = 0;
            int i = 0;
            while(i < menu.parentLayout.getChildCount())
            {
                View v = menu.parentLayout.getChildAt(i);
                if (v instanceof ConstraintLayout)
                {
                    ConstraintLayout l = (ConstraintLayout)v;
                    View childImage = l.getViewById(R.id.floating_btn);
                    if (childImage != null) {
                        insertIndex = i;
                        break;
                    }
                }
                i++;
            }
            menu.parentLayout.addView(menu.subLayout, insertIndex);

            int mainMenuWidth = menu.mainMenuItem.getWidth();
            int mainMenuHeight = menu.mainMenuItem.getHeight();
            float mainItemX = menu.mainMenuItem.getX();
            float mainItemY = menu.mainMenuItem.getY();
            // Spacing between items, read from the subMenuMargin dimension.
            float mainMenuMargin = menu.getResources().getDimension(R.dimen.subMenuMargin);
            // An eighth of the main button's size, e.g. width 100 gives 100 / 2 / 4 = 12 by
            // integer division. It pads the row and offsets the column's X.
            int subMenuOffsetX = mainMenuWidth / 2 / 4;
            float subX = subMenuOffsetX + mainItemX;
            int subMenuOffsetY = mainMenuHeight / 2 / 4;
            float subY = subMenuOffsetY + mainItemY;
            // These carry the last placed position from item to item, so list order decides order
            // on screen.
            float targetXsub = 0;
            float targetYsub = 0;
            for(FloatingMenu item: menu.expandedItems) {
                // Removing and re-adding moves the item to the end of the children, so it draws
                // above subLayout.
                menu.parentLayout.removeView(item);
                menu.parentLayout.addView(item);

                ImageView fabImage = item.findViewById(R.id.fab_icon);
                // Icon and scale-in animation are set again on every open.
                fabImage.setImageResource(item.item.iconRes);

                fabImage.clearAnimation();
                fabImage.setAnimation(AnimationUtils.loadAnimation(MainActivity2.instance, R.anim.scale_in));


                //Extra margin om de gehele bar aan de kant van de hoofd FAB te plaatsen
                if (item.depth == 0) {
                    int layoutMode = menu.menuLayoutMode;
                    switch (layoutMode) {
                        case 1:
                        case 3:
                        case 8:
                        case 9:
                        case 10:
                            // Left-column modes start the row right of the main button, e.g. X 10
                            // and width 100 give 10 + 100 + 12 = 122.
                            targetXsub = mainItemX + (mainMenuWidth + subMenuOffsetX);
                            item.setX(targetXsub);
                            item.setY(subY);
                            break;
                        case 2:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            // Right-column modes put the first item one button width left of the
                            // main button, and the chain continues from mainItemX minus the
                            // spacing. Other modes leave the item where it is.
                            item.setX(mainItemX - mainMenuWidth);
                            item.setY(subY);
                            targetXsub = mainItemX - mainMenuMargin;
                            break;
                    }
                } else {
                    int layoutMode = menu.menuLayoutMode;
                    switch (layoutMode) {
                        case 1:
                        case 8:
                        case 9:
                        case 10:
                        case 3:
                            // Each later item steps one spacing outward from the base, e.g. 122 +
                            // 80 = 202, and becomes the new base.
                            item.setX(targetXsub + mainMenuMargin);
                            item.setY(subY);
                            targetXsub = item.getX();
                            break;
                        case 2:
                        case 5:
                        case 6:
                        case 7:
                        case 4:
                            item.setX(targetXsub - mainMenuMargin);
                            item.setY(subY);
                            targetXsub = item.getX();
                            break;
                    }
                }
            }

            // The column items get the same re-add, icon and animation treatment as the row items.
            for(FloatingMenu item: menu.expandedSubItems) {
                menu.parentLayout.removeView(item);
                menu.parentLayout.addView(item);

                ImageView fabImage = item.findViewById(R.id.fab_icon);
                fabImage.setImageResource(item.item.iconRes);

                fabImage.clearAnimation();
                fabImage.setAnimation(AnimationUtils.loadAnimation(MainActivity2.instance, R.anim.scale_in));

                if (item.depth == 0) {
                    int layoutMode = menu.menuLayoutMode;
                    switch (layoutMode) {
                        case 1:
                        case 8:
                        case 2:
                        case 5:
                            // Upper-row modes open the column downward, starting below the main
                            // button. Lower-row modes open it upward, starting one spacing above.
                            item.setX(subX);
                            targetYsub = mainMenuHeight + subMenuOffsetY + mainItemY;
                            break;
                        case 3:
                        case 4:
                        case 10:
                        case 7:
                        case 9:
                        case 6:
                            item.setX(subX);
                            targetYsub = mainItemY - mainMenuMargin;
                            break;
                        default:
                            // Any other mode skips this item entirely, leaving its position and
                            // the chain base unchanged.
                            continue;
                    }
                    item.setY(targetYsub);
                } else {
                    int layoutMode = menu.menuLayoutMode;
                    switch (layoutMode) {
                        case 1:
                        case 8:
                        case 2:
                        case 5:
                            item.setX(subX);
                            // Later items step one spacing further, down for upper rows and up for
                            // lower rows.
                            item.setY(targetYsub + mainMenuMargin);
                            targetYsub = item.getY();
                            break;
                        case 3:
                        case 4:
                        case 10:
                        case 7:
                        case 9:
                        case 6:
                            item.setX(subX);
                            item.setY(targetYsub - mainMenuMargin);
                            targetYsub = item.getY();
                            break;
                    }
                }
            }
        } else
        {
            // Already open, so this click collapses the menu.
            menu.collapseMenu();
        }

        // Runs after both branches, so the callback sees the state after opening or collapsing.
        if (callback != null) {
            callback.onVisibilityChanged(menu.mainFabOpen);
        }
    }

}
