/*
 * Wires the console screen's floating menu and back handling onto ConsoleFragment. onCreateView
 * installs a FAB listener that sends every FAB tap through onMenuItemSelected with the tag
 * "console_fragment". onMenuItemSelected acts only on vertical-menu items and picks an action by
 * the item's depth. Back first hides the assistant layout if it is visible, and calls
 * FlowFragment.navigateBack only otherwise.
 */
package app.debugger.pages;

import androidx.activity.OnBackPressedCallback;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;

import app.base.FlowFragment;
import app.ui.clear.ClearFragment;
import app.console.data.ConsoleModel;
import app.dialog.ShareFragment;
import app.floating.FabMenu;
import app.floating.FloatingMenu;
import app.floating.FloatingMenuManager;
import app.floating.WebMenuFragment;
import app.main.MainActivity2;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.ConsoleFragment;
import net.peltalor.mdebugger.popup.FilterPopup;

public class ConsolePage extends ConsoleFragment {
    @Override
    public void onMenuItemSelected(FloatingMenu nextMenu, String fromTag) {
        super.onMenuItemSelected(nextMenu, fromTag);
        // super runs first for every item. Only VerticalMenu items get the handling below, and
        // depths outside 0 to 4 match no case and do nothing.
        if (nextMenu.item.type == FloatingMenu.MenuType.VerticalMenu) {
            switch (nextMenu.depth) {
                case 0:
                    FlowFragment.addFragment(
                            MainActivity2.instance,
                            R.id.activity_layout,
                            "setting_fragment",
                            null,
                            false,
                            0
                    );
                    break;
                case 1:
                    // Leaving the console follows a fixed order. The page is passed to
                    // showFragmentByTag with 4, then the nav host's back stack is popped. Only
                    // after that is the shared ConsoleModel cleared, its html, startedUrl and
                    // title set to empty strings, and the FloatingMenuManager singleton collapsed.
                    FlowFragment.showFragmentByTag(
                            MainActivity2.instance,
                            "console_fragment",
                            4
                    );
                    ((NavHostFragment) MainActivity2.instance.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController().popBackStack();

                    // 清除数据
                    ConsoleModel.ModelHolder.INSTANCE.clearAll();
                    // 当前搜索条件
                    ConsoleModel.ModelHolder.INSTANCE.html = "";
                    ConsoleModel.ModelHolder.INSTANCE.startedUrl = "";
                    ConsoleModel.ModelHolder.INSTANCE.title = "";
                    // 收起浮动菜单
                    FloatingMenuManager.SingletonHolder.INSTANCE.setExpanded(false);
                    break;
                case 2:
                    // The clear dialog is built with the WebView held statically in
                    // WebMenuFragment.webView, read when the item is tapped.
                    ClearFragment dialog = new ClearFragment(WebMenuFragment.webView);
                    dialog.show(getParentFragmentManager(), "clear_dialog");
                    break;
                case 3:
                    // 显示分享
                    ShareFragment shareFragment = new ShareFragment();
                    shareFragment.show(getParentFragmentManager(), "shared_dialog");
                    break;
                case 4:
                    // 显示filter
                    FilterPopup filterPopup = new FilterPopup(consoleAdapter, consoleRecycler);
                    filterPopup.listener = new FilterPopup.FilterListener() {
                    };
                    // The popup receives this page's consoleAdapter and consoleRecycler, and it is
                    // shown through the parent fragment manager like the other dialogs.
                    filterPopup.show(getParentFragmentManager(), "filter_dialog");
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listener is assigned before super.onCreateView, so the field already holds it while
        // the base class builds its views.
        fabListener = new FabMenu.FabClickListener() {
            @Override
            public void onFabClick(FloatingMenu dataSource, View targetMenuView) {
                onMenuItemSelected(dataSource, "console_fragment");
            }
        };

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // contentLayout is looked up before super.onViewCreated, so the field is already set when
        // the base class's view setup runs.
        contentLayout = view.findViewById(R.id.console_layout);
        super.onViewCreated(view, savedInstanceState);
        OnBackPressedCallback backPressCallBack = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back closes the assistant panel first. One press sets it INVISIBLE, which keeps
                // its layout space, and only a press while it is not visible navigates back.
                if (assistantLayout.getVisibility() == View.VISIBLE) {
                    assistantLayout.setVisibility(View.INVISIBLE);
                } else {
                    FlowFragment.navigateBack(MainActivity2.instance, "console_fragment", 1);
                }
            }
        };

        // 实现页面back
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressCallBack);
    }
}
