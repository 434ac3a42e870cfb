/*
 * Adds the floating menu and the exits for the headers screen on top of HeadersFragment. FAB taps
 * are routed into onMenuItemSelected with the tag "headers_fragment", which acts on vertical-menu
 * items of depth 0 to 3. Those depths open the settings screen, leave the page, show ClearFragment
 * or show ShareFragment. Close and system back both call navigateBack with the same tag and 1.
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
import net.peltalor.mdebugger.fragment.HeadersFragment;

public class HeadersPage extends HeadersFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Installed before super.onCreateView, so the field is set while the base class creates
        // its views.
        fabListener = new FabMenu.FabClickListener() {
            @Override
            public void onFabClick(FloatingMenu dataSource, View targetMenuView) {
                onMenuItemSelected(dataSource, "headers_fragment");
            }
        };

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // contentLayout is assigned before the base onViewCreated, so the field is already set
        // when that setup runs.
        contentLayout = view.findViewById(R.id.headers_layout);
        super.onViewCreated(view, savedInstanceState);

        closeButton = view.findViewById(R.id.title_bar_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlowFragment.navigateBack(
                        MainActivity2.instance,
                        "headers_fragment",
                        1);
            }
        });

        // The callback is tied to this fragment's lifecycle. It stops intercepting back once the
        // fragment is no longer started and is removed when the fragment is destroyed.
        OnBackPressedCallback backPressCallBack = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FlowFragment.navigateBack(
                        MainActivity2.instance,
                        "headers_fragment",
                        1);
            }
        };

        // 实现页面back
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressCallBack);
    }

    @Override
    public void onMenuItemSelected(FloatingMenu nextMenu, String fromTag) {
        super.onMenuItemSelected(nextMenu, fromTag);
        // super runs first for every item, and depths other than 0 to 3 match no case here.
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
                    // The console and cookie pages pass 4 here, but this page passes 1 to
                    // showFragmentByTag before popping the nav host. Afterwards only html and
                    // startedUrl are blanked, and title is left as it is.
                    FlowFragment.showFragmentByTag(
                            MainActivity2.instance,
                            "headers_fragment",
                            1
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
                    // The clear dialog is given the static WebMenuFragment.webView as it stands
                    // when the item is tapped.
                    ClearFragment dialog = new ClearFragment(WebMenuFragment.webView);
                    dialog.show(getParentFragmentManager(), "clear_dialog");
                    break;
                case 3:
                    // 显示分享
                    ShareFragment shareFragment = new ShareFragment();
                    // Each tap creates a new ShareFragment, shown through the parent fragment
                    // manager under "shared_dialog".
                    shareFragment.show(getParentFragmentManager(), "shared_dialog");
                    break;
            }
        }
    }
}
