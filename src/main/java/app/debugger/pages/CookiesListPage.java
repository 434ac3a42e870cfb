/*
 * Drives the cookie list screen on top of CookiesFragment: its floating menu, its exits and
 * opening a cookie's details. FAB taps go through onMenuItemSelected with the tag
 * "cookies_fragment", where vertical-menu items are dispatched by depth; here depth 4 opens the
 * screen tagged "cookies_add_fragment". applyCookies packs a cookie map into a Bundle and opens
 * the detail screen with it. The add and edit pages look this page up by its tag to make it
 * reload.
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

import java.util.LinkedHashMap;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.CookiesFragment;

public class CookiesListPage extends CookiesFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before super.onCreateView, so the field already holds this listener while the base
        // class builds the view.
        fabListener = new FabMenu.FabClickListener() {
            @Override
            public void onFabClick(FloatingMenu dataSource, View targetMenuView) {
                onMenuItemSelected(dataSource, "cookies_fragment");
            }
        };

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onMenuItemSelected(FloatingMenu nextMenu, String fromTag) {
        super.onMenuItemSelected(nextMenu, fromTag);

        // Only VerticalMenu items are handled after super. Depths outside 0 to 4 match no case and
        // do nothing.
        if (nextMenu.item.type == FloatingMenu.MenuType.VerticalMenu) {
            switch (nextMenu.depth) {
                case 0:
                    // Depth 0 opens the screen tagged "setting_fragment" with no arguments, false
                    // and 0, the same call the other menu pages make.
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
                    // Order: hide this page, pop the nav host, then reset the shared model. Only
                    // the html and startedUrl are blanked here, and title keeps its value.
                    FlowFragment.showFragmentByTag(
                            MainActivity2.instance,
                            "cookies_fragment",
                            4
                    );
                    ((NavHostFragment) MainActivity2.instance.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController().popBackStack();

                    // 清除数据
                    ConsoleModel.ModelHolder.INSTANCE.clearAll();
                    // 当前搜索条件
                    ConsoleModel.ModelHolder.INSTANCE.html = "";
                    ConsoleModel.ModelHolder.INSTANCE.startedUrl = "";
                    // 收起浮动菜单
                    FloatingMenuManager.SingletonHolder.INSTANCE.setExpanded(false);
                    break;
                case 2:
                    // The clear dialog takes the WebView held statically in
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
                    // Depth 4 exists only on this page. It opens the add screen, whose save path
                    // later reloads this list by its "cookies_fragment" tag.
                    FlowFragment.addFragment(
                            MainActivity2.instance,
                            R.id.activity_layout,
                            "cookies_add_fragment",
                            null,
                            false,
                            2
                    );
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The close button and system back both navigate back with
        // the same tag and value.
        closeButton = view.findViewById(R.id.title_bar_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlowFragment.navigateBack(
                        MainActivity2.instance,
                        "cookies_fragment",
                        1);
            }
        });

        OnBackPressedCallback backPressCallBack = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FlowFragment.navigateBack(
                        MainActivity2.instance,
                        "cookies_fragment",
                        1);
            }
        };

        // 实现页面back
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressCallBack);
    }

    /**
     * Hands the given map to the detail screen under "dataList". LinkedHashMap is Serializable and
     * keeps insertion order, so the entries keep the order they were put in.
     */
    @Override
    public void applyCookies(LinkedHashMap<String, String> cookies) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataList", cookies);

        FlowFragment.addFragment(
                MainActivity2.instance,
                R.id.activity_layout,
                "cookies_detail_fragment",
                bundle,
                false,
                2
        );
    }
}
