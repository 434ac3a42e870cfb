package net.peltalor.mdebugger.phone.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import c.a.b_2;
import c.k.a.a_2;
import c.k.a.j_2;
import c.k.a.k_2;

import d.b.a.b.d.n.s;

import app.debug.core.MainActivity;
import app.debug.core.floating.FabMenu;
import app.debug.core.floating.FabPanel;
import app.floating.WebMenuFragment;
import app.base.FlowFragment;
import app.console.data.ConsoleModel;
import app.debugger.pages.CookiesListPage;
import app.debugger.pages.HtmlPage;
import app.debugger.pages.SettingPage;

import java.util.ArrayList;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.ConsoleFragment;
import net.peltalor.mdebugger.fragment.DebugFragment;
import net.peltalor.mdebugger.fragment.HeadersFragment;
import net.peltalor.mdebugger.fragment.HtmlFragment;

/**
 * Phone debug screen. Back presses are handled in priority order: the open FAB menu, then shown
 * panel fragments, then WebView history, then a two-press exit.
 */
public class PhoneDebugFragment extends DebugFragment {

    ///////////////////////////////////////////////////////////////////////////
    // Override
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        menuListener = new DebugFragment.MenuClickListener(this);
        return inflater.inflate(R.layout.fragment_debug, container, false);
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        titleBarLayout = view.findViewById(R.id.title_bar_layout);

        // Long press on the title bar copies the current URL
        titleBarLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                s.a(MainActivity.instance, PhoneDebugFragment.getUrlText(PhoneDebugFragment.this).getText().toString());
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        // If the FAB menu is open, the back press only collapses it and goes no further.
        b_2 callback = new b_2(true /* enabled by default */) {
            @Override
            public void a() {

                final j_2 mgr = MainActivity.instance.f();

                if (FabMenu.getInstance(MainActivity.instance).getMainFabState()) {
                    FabMenu fabMenu = FabMenu.getInstance(MainActivity.instance);
                    fabMenu.collapseMenu();
                    // The toggle listener gets the menu's state after collapsing, so the panel can
                    // match it.
                    FabMenu.ToggleListener toggleListener = fabMenu.toggleListener;
                    if (toggleListener != null) {
                        boolean isOpen = fabMenu.isOpen;
                        ((FabPanel.ToggleCallback) toggleListener).onToggle(isOpen);
                    }
                } else {
                    // A non-empty back stack means panels are on screen. Each tagged fragment for
                    // which x() holds is passed to showFragmentByTag, and the WebView is not
                    // touched.
                    ArrayList<a_2> backStack = ((k_2) mgr).l;
                    // A null back stack counts as empty.
                    if ((backStack != null ? backStack.size() : 0) != 0) {

                        HtmlFragment htmlFragment = (HtmlFragment)mgr.a("html_fragment");
                        if (htmlFragment != null && htmlFragment.x()) {
                            FlowFragment.showFragmentByTag(MainActivity.instance, "html_fragment", 1);
                        }

                        ConsoleFragment consoleFragment = (ConsoleFragment)mgr.a("console_fragment");
                        if (consoleFragment != null && consoleFragment.x()) {
                            FlowFragment.showFragmentByTag(MainActivity.instance, "console_fragment", 1);
                        }

                        CookiesListPage cookiesFragment = (CookiesListPage)mgr.a("cookies_fragment");
                        if (cookiesFragment != null && cookiesFragment.x()) {
                            FlowFragment.showFragmentByTag(MainActivity.instance, "cookies_fragment", 1);
                        }

                        HeadersFragment headersFragment = (HeadersFragment)mgr.a("headers_fragment");
                        if (headersFragment != null && headersFragment.x()) {
                            FlowFragment.showFragmentByTag(MainActivity.instance, "headers_fragment", 1);
                        }

                        SettingPage settingFragment = (SettingPage)mgr.a("setting_fragment");
                        if (settingFragment != null && settingFragment.x()) {
                            FlowFragment.showFragmentByTag(MainActivity.instance, "setting_fragment", 1);
                        }

                    } else {
                        // With an empty back stack, WebView history is walked back before exiting
                        // is considered.
                        if (PhoneDebugFragment.getWebView().canGoBack()) {
                            WebMenuFragment.webView.goBack();
                        } else if ((System.currentTimeMillis() - lastBackPressTime) >= 2000L) {
                            lastBackPressTime = System.currentTimeMillis();
                            Toast.makeText(MainActivity.instance.getApplicationContext(), MainActivity.instance.getString(R.string.back_key_app_exit), Toast.LENGTH_SHORT).show();
                        } else {
                            MainActivity.instance.finish();
                            System.exit(0);
                            android.os.Process.killProcess(android.os.Process.myPid());

                        }
                    }
                }

            }
        };
        F().i_3.a(this, callback);
    }

    @Override
    public void refreshDebugInfo() {
        j_2 mgr = MainActivity.instance.f();

        CookiesListPage cookiesListPage = (CookiesListPage)mgr.a("cookies_fragment");
        if (cookiesListPage != null && cookiesListPage.x()) {
            cookiesListPage.reloadCookies();
        }

        HtmlPage htmlPage = (HtmlPage)mgr.a("html_fragment");
        if (htmlPage != null && htmlPage.x()) {

            String loadPageHtml = ConsoleModel.ModelHolder.INSTANCE.searchText;

            if (!s.q(loadPageHtml)) {
                // For example, 5000 characters show characters 0 to 2999, and 1200 characters are
                // shown in full.
                int bufSize = loadPageHtml.length();

                // Show at most the first 3000 characters
                if (bufSize <= 3000) {
                    loadPageHtml = loadPageHtml.substring(0, bufSize);
                } else {
                    loadPageHtml = loadPageHtml.substring(0, 3000);
                }
                htmlPage.htmlText.setText(loadPageHtml);
            }
        }

        // Handler() binds to the calling thread's Looper. After 10000 ms the cookies for url are
        // parsed into the model, and the list reloads only if x() still holds then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String cookie;
                if (cookiesListPage != null && cookiesListPage.x()) {
                    cookie = CookieManager.getInstance().getCookie(PhoneDebugFragment.getUrl(PhoneDebugFragment.this));
                    ConsoleModel.ModelHolder.INSTANCE.parseParams(cookie);
                    cookiesListPage.reloadCookies();
                } else {
                    cookie = CookieManager.getInstance().getCookie(PhoneDebugFragment.getSavedUrl(PhoneDebugFragment.this));
                    ConsoleModel.ModelHolder.INSTANCE.parseParams(cookie);
                }
            }
        }, 10000L);

        // flush writes cookies to persistent storage now, before the delayed read runs.
        CookieManager.getInstance().flush();
    }

    /**
     * Returns the shared static WebView of WebMenuFragment, the same instance that the back
     * handler calls goBack on.
     */
    public static WebView getWebView() {
        return WebMenuFragment.webView;
    }

    public static TextView getUrlText(PhoneDebugFragment fragment) {
        return fragment.urlText;
    }

    public static String getUrl(PhoneDebugFragment fragment) {
        return fragment.url;
    }

    public static String getSavedUrl(PhoneDebugFragment fragment) {return fragment.url;}
}
