/*
 * Creates, adds and removes the app's fragment screens by string label, and logs fragment
 * lifecycle events. addFragment gets a fresh instance from createFragment and adds it to a
 * container with the label as its tag, optionally on the back stack. showFragmentByTag and
 * navigateBack later look fragments up by that same tag and remove them. createFragment picks one
 * of two label tables by the result of d.b.a.b.d.n.s.b(activity), and navigateBack also drives the
 * shared FabMenu and ConsoleModel singletons, collapsing the menu and resetting the model before
 * removal.
 */
package app.base;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.main.MainActivity2;
import app.console.data.ConsoleModel;
import app.debug.fragment.CookiesAddFragment;
import app.debug.fragment.CookiesDetailPageFragment;
import app.debug.fragment.CookiesEditPageFragment;
import app.debug.fragment.CookiesListFragment;
import app.debug.fragment.DebugPageFragment;
import app.debug.fragment.HelpFragment;
import app.debug.fragment.HtmlPagedFragment;
import app.debug.fragment.InfoListFragment;
import app.debug.fragment.PadIntroFragment;
import app.debug.fragment.IntroduceFragment;
import app.debug.fragment.LicenseFragment;
import app.debug.fragment.LogConsoleFragment;
import app.debug.fragment.MenuFragment;
import app.debug.fragment.PadMainFragment;
import app.debug.fragment.PadSettingFragment;
import app.debug.fragment.SearchHeadersFragment;
import app.debug.fragment.VersionFragment;
import pad.fragment.tools.PopupWebFragment;
import app.debugger.pages.AppHelpPage;
import app.debugger.pages.ConsolePage;
import app.debugger.pages.CookiesAddPage;
import app.debugger.pages.CookiesDetailPage;
import app.debugger.pages.CookiesEditPage;
import app.debugger.pages.CookiesListPage;
import app.debugger.pages.HeadersPage;
import app.debugger.pages.HtmlPage;
import app.debugger.pages.OpenLicensePage;
import app.debugger.pages.SettingPage;
import app.floating.FabMenu;
import app.floating.FloatingMenuManager;
import net.peltalor.mdebugger.R;

/**
 * Base class whose lifecycle overrides log the subclass's simple name under the "FLOW" log tag, so
 * subclasses get this tracing just by extending it.
 */
public class FlowFragment extends Fragment {
    public ConstraintLayout contentLayout = null;
    public static Message pendingMessage = null;

    /**
     * A null activity falls back to MainActivity2.instance. Returns true after commit(), and false
     * when replacement.isAdded() is true or after a caught exception.
     */
    public static boolean addFragment(@Nullable FragmentActivity activity, int containerId, String label, @Nullable Bundle args, boolean useHistory, int anim) {
        try {
            // If MainActivity2.instance is also null, the next line throws and the catch returns
            // false without building any transaction.
            if (activity == null) {
                activity = MainActivity2.instance;
            }
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // Codes here: 0 slides vertically, 2 slides horizontally, and 1, 3 or any other value
            // keeps the default transition. showFragmentByTag numbers them differently (1
            // vertical, 3 horizontal), so one int passed to both methods gives different effects.
            switch (anim) {
                //上下
                case 0:
                    fragmentTransaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
                    break;
                case 1:
                    break;
                //左右
                case 2:
                    fragmentTransaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
                    break;
                case 3:
                    break;
                default:
                    break;
            }
            // createFragment returns null for an unknown label or one outside the active table; at
            // the latest replacement.isAdded() then throws, and the catch returns false before any
            // commit.
            Fragment replacement = createFragment(activity, label);
            if (args != null) {
                replacement.setArguments(args);
            }
            // label serves as both the createFragment key and the tag passed here.
            // showFragmentByTag later passes the same label to findFragmentByTag.
            fragmentTransaction.add(containerId, replacement, label);
            //如果需要回退，则加入回退栈
            if (useHistory) {
                fragmentTransaction.addToBackStack(label);
            }
            if (replacement.isAdded()) {
                return false;
            }
            // commit() only schedules the transaction, so the fragment is not attached yet when
            // true is returned. Committing after the activity has saved its state throws
            // IllegalStateException, which also ends in false.
            fragmentTransaction.commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike addFragment, a null activity is not replaced; the exception is caught and false is
     * returned. Returns true only if a fragment for label was found, and commit() runs even when none
     * was.
     */
    public static boolean showFragmentByTag(@Nullable FragmentActivity activity, String label, int anim) {
        // Despite its name this method removes the fragment found under label rather than showing
        // it; the lookup is by tag, so it finds fragments that addFragment added with that same
        // label.
        boolean hasShow = false;
        String[] popLabels = new String[]{label};
        try {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // 1 slides vertically, 3 slides horizontally, and other values keep the default,
            // shifted by one against addFragment's codes.
            switch (anim) {
                case 0:
                    break;
                //上下
                case 1:
                    fragmentTransaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
                    break;
                case 2:
                    break;
                //左右
                case 3:
                    fragmentTransaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
                    break;
                default:
                    break;
            }
            // popLabels holds only label, so at most one fragment is removed per call.
            for (String popLabel : popLabels) {
                Fragment fragment = fm.findFragmentByTag(popLabel);
                if (fragment != null) {
                    fragmentTransaction.remove(fragment);
                    hasShow = true;
                }
            }
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // hasShow is set before commit(), so it stays true when commit() throws after a fragment
        // was found.
        return hasShow;
    }

    /**
     * The menu consumes the back action first: if the shared FabMenu is expanded it is only
     * collapsed and true is returned, without resetting the model or removing anything.
     * getInstance builds that FabMenu on first use, so this call can create it.
     */
    public static boolean navigateBack(@Nullable FragmentActivity activity, String navigateTo, int animNo) {
        if (FabMenu.getInstance(activity).getMainFabState()) {
            FabMenu.getInstance(activity).collapseMenu();
            return true;
        }
        // collapseMenu on the manager's menu runs whether or not that menu is open.
        FabMenu fabMenu = FloatingMenuManager.SingletonHolder.INSTANCE.menuFab;
        if (fabMenu != null) {
            fabMenu.collapseMenu();
        }
        // Every navigation past the open-menu check resets the console model before the removal,
        // whether or not a fragment is then found.
        ConsoleModel.ModelHolder.INSTANCE.reset();
        return showFragmentByTag(activity, navigateTo, animNo);
    }

    /**
     * Each call returns a new instance, or null for a null label or one not in the active table.
     * Only "console_popup_fragment" and "webview_popup" appear in both tables; a label such as
     * "html_fragment" gives null when the check below is true, and any "pad_" label gives null
     * when it is false.
     */
    public static Fragment createFragment(@NonNull FragmentActivity activity, String label) {
        String name = label;
        Fragment resultFragment = null;
        if (name == null) {
            return null;
        }
        //首先从FragmentManager中尝试查找Fragment
        activity.getSupportFragmentManager().findFragmentByTag(name);
        //首先判断是否为pad设备
        if (d.b.a.b.d.n.s.b(activity)) {
            if (name.equals("pad_menu")) {
                resultFragment = new MenuFragment();
            } else if (name.equals("pad_splash_fragment")) {
                resultFragment = new PadIntroFragment();
            } else if (name.equals("pad_url_list_fragment")) {
                resultFragment = new PadMainFragment();
            } else if (name.equals("pad_main_web_fragment")) {
                resultFragment = new DebugPageFragment();
            } else if (name.equals("pad_html_fragment")) {
                resultFragment = new HtmlPagedFragment();
            } else if (name.equals("pad_console_fragment")) {
                resultFragment = new LogConsoleFragment();
            } else if (name.equals("pad_cookie_fragment")) {
                resultFragment = new CookiesListFragment();
            } else if (name.equals("pad_cookie_add_fragment")) {
                resultFragment = new CookiesAddFragment();
            } else if (name.equals("pad_cookies_detail_fragment")) {
                resultFragment = new CookiesDetailPageFragment();
            } else if (name.equals("pad_cookies_edit_fragment")) {
                resultFragment = new CookiesEditPageFragment();
            } else if (name.equals("pad_header_fragment")) {
                resultFragment = new SearchHeadersFragment();
            } else if (name.equals("pad_share_fragment")) {
                // pad_header_fragment, pad_share_fragment and pad_clear_fragment all build
                // SearchHeadersFragment, so these screens differ only in the tag they are added
                // under and any arguments passed.
                resultFragment = new SearchHeadersFragment();
            } else if (name.equals("pad_clear_fragment")) {
                resultFragment = new SearchHeadersFragment();
            } else if (name.equals("pad_setting_fragment")) {
                resultFragment = new PadSettingFragment();
            } else if (name.equals("pad_webview_fragment")) {
                resultFragment = new IntroduceFragment();
            } else if (name.equals("pad_info_fragment")) {
                resultFragment = new InfoListFragment();
            } else if (name.equals("pad_app_help_fragment")) {
                resultFragment = new HelpFragment();
            } else if (name.equals("pad_open_license_fragment")) {
                resultFragment = new LicenseFragment();
            } else if (name.equals("pad_version_fragment")) {
                resultFragment = new VersionFragment();
            } else if (name.equals("console_popup_fragment")) {
                resultFragment = new ConsolePopupFragment();
            } else if (name.equals("webview_popup")) {
                resultFragment = new PopupWebFragment();
            }
        } else {
            if (name.equals("html_fragment")) {
                resultFragment = new HtmlPage();
            } else if (name.equals("console_fragment")) {
                resultFragment = new ConsolePage();
            } else if (name.equals("cookies_fragment")) {
                resultFragment = new CookiesListPage();
            } else if (name.equals("cookies_add_fragment")) {
                resultFragment = new CookiesAddPage();
            } else if (name.equals("cookies_detail_fragment")) {
                resultFragment = new CookiesDetailPage();
            } else if (name.equals("cookies_edit_fragment")) {
                resultFragment = new CookiesEditPage();
            } else if (name.equals("headers_fragment")) {
                resultFragment = new HeadersPage();
            } else if (name.equals("setting_fragment")) {
                resultFragment = new SettingPage();
            } else if (name.equals("console_popup_fragment")) {
                resultFragment = new ConsolePopupFragment();
            } else if (name.equals("app_help_fragment")) {
                resultFragment = new AppHelpPage();
            } else if (name.equals("open_license_fragment")) {
                resultFragment = new OpenLicensePage();
            } else if (name.equals("webview_popup")) {
                resultFragment = new PopupWebFragment();
            }
        }
        return resultFragment;
    }

    /**
     * The overrides below add only a log line to the standard lifecycle callbacks.
     */
    @Override
    public void onPause() {
        Log.d("FLOW", getClass().getSimpleName() + " ------------------ onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d("FLOW", getClass().getSimpleName() + " ------------------ onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.d("FLOW", getClass().getSimpleName() + " ------------------ onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d("FLOW", getClass().getSimpleName() + " ------------------ onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.d("FLOW", getClass().getSimpleName() + " ------------------ onDestroy");
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.d("FLOW", getClass().getSimpleName() + " ------------------ onViewCreated");
    }

    @Override
    public void onDestroyView() {
        Log.d("FLOW", getClass().getSimpleName() + " ------------------ onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Log.d("FLOW", getClass().getSimpleName() + " onDetach");
        super.onDetach();
    }
}
