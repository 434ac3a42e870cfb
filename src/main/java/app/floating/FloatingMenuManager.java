/*
 * Builds the floating action menus for each content screen and keeps their state in one shared
 * instance reached through SingletonHolder. setupMenu clears the lists held here and in the
 * FabMenu from FabMenu.getInstance, then chooses items by the content layout's id. The URL list
 * screen gets only a settings entry; other screens get four horizontal screen buttons and a
 * vertical set whose extra entries depend on the screen. setupBackMenu creates a separate back
 * button, which toggleListener and setExpanded show or hide. resetMenus rebuilds the default item
 * set without setting up the main button again.
 */
package app.floating;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import net.peltalor.mdebugger.R;

public class FloatingMenuManager {
    /**
     * Set by setupMenu. resetMenus reads it without a check, so setupMenu must run before
     * resetMenus.
     */
    public FabMenu menuFab;
    public FabMenu mainFab;
    /**
     * Set only by setupBackMenu. setExpanded uses it without a check, so setupBackMenu must run
     * first.
     */
    public FabMenu backFab;
    public Context context;

    /**
     * Items are handed to addFabItems in the order they are added here.
     */
    public ArrayList<FloatingMenu> horizontalItems = new ArrayList<>();
    public ArrayList<FloatingMenu> verticalItems = new ArrayList<>();

    public ConstraintLayout layout;

    public FloatingMenu mainMenu;
    public FloatingMenu backMenu;

    public FabMenu.FabClickListener fabClickListener;
    /**
     * Passed to FabMenu.setupBackMenu, and decides whether setExpanded shows or hides the back
     * button.
     */
    public boolean expanded = false;

    public static class SingletonHolder {
        public static final FloatingMenuManager INSTANCE = new FloatingMenuManager();
    }

    public FloatingMenuManager() { }

    /**
     * Empties both given lists and the four item lists of the shared FabMenu, so a new setup does
     * not stack onto old items. It uses this.context, which setupMenu sets before calling here.
     */
    public final void clearItems(ArrayList<FloatingMenu> h, ArrayList<FloatingMenu> v) {
        h.clear();
        v.clear();
        FabMenu fabMenu = FabMenu.getInstance(context);
        fabMenu.expandedItems.clear();
        fabMenu.expandedSubItems.clear();
        fabMenu.horizontalMenuItems.clear();
        fabMenu.verticalMenuItems.clear();
    }

    public void setupMenu(Context context, ConstraintLayout contentLayout, FabMenu.FabClickListener fabListener) {
        this.context = context; layout = contentLayout; fabClickListener = fabListener;
        menuFab = FabMenu.getInstance(context);

        if (contentLayout.getId() == R.id.url_list_layout) {
            clearItems(horizontalItems, verticalItems);

            // The URL list only gets the main button with a settings entry.
            this.mainFab = FabMenu.getInstance(context);

            FloatingMenu item = new FloatingMenu(context,
                    new FloatingMenu.MenuItem(FloatingMenu.MenuType.MainMenu, R.drawable.floating_close, R.drawable.open));
            this.mainMenu = item;

            // toggleListener is handed to the main button so that opening and closing it hides and
            // shows the back button.
            this.mainFab.setupMainMenu(item, layout, toggleListener);

            this.verticalItems.add(new FloatingMenu(context,
                    new FloatingMenu.MenuItem(FloatingMenu.MenuType.VerticalMenu, R.drawable.setting, R.drawable.setting)));

            // In this branch the items go through mainFab. menuFab comes from the same getInstance
            // call and is the field resetMenus uses later.
            this.mainFab.addFabItems(this.verticalItems, true);
            this.mainFab.setFabClickListener(this.fabClickListener);
        } else {
            clearItems(horizontalItems, verticalItems);

            FloatingMenu floatingMenu = new FloatingMenu(context, new FloatingMenu.MenuItem(
                    FloatingMenu.MenuType.MainMenu, R.drawable.floating_close, R.drawable.open));

            this.mainMenu = floatingMenu;

            menuFab.setupMainMenu(floatingMenu, layout, toggleListener);

            // Four horizontal buttons are added in a fixed order: header, cookie, console, HTML.
            this.horizontalItems.add(new FloatingMenu(context, new FloatingMenu.MenuItem(
                    FloatingMenu.MenuType.HorizontalMenu, R.drawable.floating_icon_header, R.drawable.floating_icon_header)));

            this.horizontalItems.add(new FloatingMenu(context, new FloatingMenu.MenuItem(
                    FloatingMenu.MenuType.HorizontalMenu, R.drawable.floating_icon_cookie, R.drawable.floating_icon_cookie)));

            this.horizontalItems.add(new FloatingMenu(context, new FloatingMenu.MenuItem(
                    FloatingMenu.MenuType.HorizontalMenu, R.drawable.floating_icon_console, R.drawable.floating_icon_console)));

            this.horizontalItems.add(new FloatingMenu(context, new FloatingMenu.MenuItem(
                    FloatingMenu.MenuType.HorizontalMenu, R.drawable.floating_icon_html, R.drawable.floating_icon_html)));

            menuFab.addFabItems(this.horizontalItems, true);

            // On every screen except the URL list, the vertical set starts with the settings and
            // URL list entries.
            this.verticalItems.add(new FloatingMenu(context, new FloatingMenu.MenuItem(
                    FloatingMenu.MenuType.VerticalMenu, R.drawable.setting, R.drawable.setting)));

            this.verticalItems.add(new FloatingMenu(context,
                    new FloatingMenu.MenuItem(FloatingMenu.MenuType.VerticalMenu, R.drawable.url_list, R.drawable.url_list)));

            // The HTML screen adds share and copy, and the cookies screen adds delete, share and
            // cookie-add. Any other screen adds delete and share, plus a filter entry on the
            // console screen.
            if (contentLayout.getId() == R.id.html_layout) {
                this.verticalItems.add(new FloatingMenu(context, new FloatingMenu.MenuItem(
                        FloatingMenu.MenuType.VerticalMenu, R.drawable.floating_icon_share, R.drawable.floating_icon_share)));

                FloatingMenu item = new FloatingMenu(context,
                        new FloatingMenu.MenuItem(
                                FloatingMenu.MenuType.VerticalMenu, R.drawable.floating_icon_copy, R.drawable.floating_icon_copy));
                this.verticalItems.add(item);

            } else if (contentLayout.getId() == R.id.cookies_layout) {
                this.verticalItems.add(new FloatingMenu(context,
                        new FloatingMenu.MenuItem(FloatingMenu.MenuType.VerticalMenu,
                                                  R.drawable.floating_icon_delete, R.drawable.floating_icon_delete)));

                this.verticalItems.add(new FloatingMenu(context,
                        new FloatingMenu.MenuItem(FloatingMenu.MenuType.VerticalMenu,
                                                  R.drawable.floating_icon_share, R.drawable.floating_icon_share)));

                FloatingMenu item = new FloatingMenu(context, new FloatingMenu.MenuItem(
                        FloatingMenu.MenuType.VerticalMenu, R.drawable.floating_icon_cookieplus, R.drawable.floating_icon_cookieplus));
                this.verticalItems.add(item);

            } else {
                this.verticalItems.add(new FloatingMenu(context,
                        new FloatingMenu.MenuItem(FloatingMenu.MenuType.VerticalMenu,
                                                  R.drawable.floating_icon_delete, R.drawable.floating_icon_delete)));

                this.verticalItems.add(new FloatingMenu(context,
                        new FloatingMenu.MenuItem(FloatingMenu.MenuType.VerticalMenu,
                                                  R.drawable.floating_icon_share, R.drawable.floating_icon_share)));

                if (contentLayout.getId() == R.id.console_layout) {
                    FloatingMenu item = new FloatingMenu(context, new FloatingMenu.MenuItem(
                            FloatingMenu.MenuType.VerticalMenu, R.drawable.floating_icon_filter, R.drawable.floating_icon_filter));
                    this.verticalItems.add(item);
                }
            }

            menuFab.addFabItems(this.verticalItems, true);
            menuFab.setFabClickListener(fabListener);
        }
    }

    /**
     * Clears every list and rebuilds the default set: the four horizontal buttons, then settings,
     * URL list, delete and share. It does not call setupMainMenu or set a click listener again.
     */
    public void resetMenus() {
        horizontalItems.clear();
        verticalItems.clear();
        // menuFab is null until setupMenu has run.
        FabMenu instance = this.menuFab;
        instance.expandedItems.clear();
        instance.expandedSubItems.clear();
        instance.horizontalMenuItems.clear();
        instance.verticalMenuItems.clear();

        this.horizontalItems.add(new FloatingMenu(context,
                new FloatingMenu.MenuItem(FloatingMenu.MenuType.HorizontalMenu,
                                          R.drawable.floating_icon_header, R.drawable.floating_icon_header)));

        this.horizontalItems.add(new FloatingMenu(context,
                new FloatingMenu.MenuItem(FloatingMenu.MenuType.HorizontalMenu,
                                          R.drawable.floating_icon_cookie, R.drawable.floating_icon_cookie)));

        this.horizontalItems.add(new FloatingMenu(context,
                new FloatingMenu.MenuItem(FloatingMenu.MenuType.HorizontalMenu,
                                          R.drawable.floating_icon_console, R.drawable.floating_icon_console)));

        this.horizontalItems.add(new FloatingMenu(context,
                new FloatingMenu.MenuItem(FloatingMenu.MenuType.HorizontalMenu,
                                          R.drawable.floating_icon_html, R.drawable.floating_icon_html )));

        this.menuFab.addFabItems(this.horizontalItems, true);

        this.verticalItems.add(new FloatingMenu(context,
                new FloatingMenu.MenuItem(FloatingMenu.MenuType.VerticalMenu, R.drawable.setting, R.drawable.setting)));

        this.verticalItems.add(new FloatingMenu(context,
                new FloatingMenu.MenuItem(FloatingMenu.MenuType.VerticalMenu,
                                          R.drawable.url_list, R.drawable.url_list)));

        this.verticalItems.add(new FloatingMenu(context,
                new FloatingMenu.MenuItem(FloatingMenu.MenuType.VerticalMenu,
                                          R.drawable.floating_icon_delete, R.drawable.floating_icon_delete )));

        this.verticalItems.add(new FloatingMenu(context,
                new FloatingMenu.MenuItem(FloatingMenu.MenuType.VerticalMenu,
                                          R.drawable.floating_icon_share, R.drawable.floating_icon_share)));

        this.menuFab.addFabItems(this.verticalItems, true);
    }

    // Hides the back button while the main menu is open and shows it again when it closes.
    public FabMenu.BackFabVisibleListener toggleListener = backFabClicked -> {
        // A true argument hides the back button and false shows it. While backMenu is still null,
        // before setupBackMenu, there is nothing to change.
        if (backFabClicked) {
            ViewGroup menu = FloatingMenuManager.this.backMenu;
            if (menu == null) {
                return;
            }
            menu.setVisibility(View.GONE);

        } else {
            ViewGroup menu = FloatingMenuManager.this.backMenu;
            if (menu == null) {
                return;
            }
            menu.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Creates the back button and records its FabMenu. Later setExpanded calls reuse the backMenu
     * and layout stored here.
     */
    public void setupBackMenu(Context context, ConstraintLayout contentLayout, FabMenu.FabClickListener fabListener) {
        this.context = context; this.layout = contentLayout;
        this.backFab = FabMenu.getInstance(context);
        this.fabClickListener = fabListener;

        FloatingMenu menuList = new FloatingMenu(this.context,
                new FloatingMenu.MenuItem(FloatingMenu.MenuType.BackMenu,
                                          R.drawable.floating_icon_prev, R.drawable.floating_icon_prev));
        this.backMenu = menuList;

        // The current expanded flag is passed so that the button starts in the matching state.
        this.backFab.setupBackMenu(menuList, layout, expanded);
        this.backFab.setFabClickListener(this.fabClickListener);
    }

    /**
     * Runs FabMenu.setupBackMenu again with the stored menu and layout, then shows the back button
     * when expanded and hides it otherwise.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;

        this.backFab.setupBackMenu(this.backMenu, layout, this.expanded);

        ViewGroup b1 = this.backMenu;
        if (b1 != null) {
            int i;

            if (this.expanded) {
                i = View.VISIBLE;
            } else {
                i = View.GONE;
            }

            b1.setVisibility(i);
        }
    }
}
