package app.debugger.pages;

import androidx.activity.OnBackPressedCallback;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;

import app.base.FlowFragment;
import app.console.data.ConsoleModel;
import app.dialog.ShareFragment;
import app.floating.FabMenu;
import app.floating.FloatingMenu;
import app.floating.FloatingMenuManager;
import app.main.MainActivity2;

import d.b.a.b.d.n.s;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.HtmlFragment;

/**
 * HTML screen. Its floating menu offers settings, leave, share, and an action that passes on the
 * current html.
 */
public class HtmlPage extends HtmlFragment {

    @Override
    public void onMenuItemSelected(FloatingMenu nextMenu, String fromTag) {
        super.onMenuItemSelected(nextMenu, fromTag);

        // Depth 0 opens settings, 1 leaves, 2 shares and 3 calls s.a with the activity and the
        // html. Other depths do nothing.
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
                    // Hides this page, pops the nav host, blanks the html, startedUrl and
                    // title, and collapses the menu. clearAll is not called here.
                    FlowFragment.showFragmentByTag(
                            MainActivity2.instance,
                            "html_fragment",
                            4
                    );
                    ((NavHostFragment) MainActivity2.instance.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController().popBackStack();

                    // 当前搜索条件
                    ConsoleModel.ModelHolder.INSTANCE.html = "";
                    ConsoleModel.ModelHolder.INSTANCE.startedUrl = "";
                    ConsoleModel.ModelHolder.INSTANCE.title = "";
                    // 收起浮动菜单
                    FloatingMenuManager.SingletonHolder.INSTANCE.setExpanded(false);
                    break;
                case 2:
                    // 显示分享
                    ShareFragment shareFragment = new ShareFragment();
                    shareFragment.show(getParentFragmentManager(), "shared_dialog");
                    break;
                case 3:
                    // html is read at tap time, so this passes whatever the model holds
                    // then. After a depth-1 reset that is an empty string.
                    s.a(MainActivity2.instance, ConsoleModel.ModelHolder.INSTANCE.html);
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before super.onCreateView so it is in place when the base view is built. FAB taps
        // come back tagged "html_fragment".
        fabListener = new FabMenu.FabClickListener() {
            @Override
            public void onFabClick(FloatingMenu dataSource, View targetMenuView) {
                onMenuItemSelected(dataSource, "html_fragment");
            }
        };

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Assigned before super.onViewCreated so the base class finds the layout.
        contentLayout = view.findViewById(R.id.html_layout);
        super.onViewCreated(view, savedInstanceState);

        closeButton = view.findViewById(R.id.title_bar_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlowFragment.navigateBack(
                        MainActivity2.instance,
                        "html_fragment",
                        1);
            }
        });

        OnBackPressedCallback backPressCallBack = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FlowFragment.navigateBack(
                        MainActivity2.instance,
                        "html_fragment",
                        1);
            }
        };

        // 实现页面back
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressCallBack);
    }
}
