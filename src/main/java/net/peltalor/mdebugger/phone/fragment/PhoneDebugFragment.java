/*
 * Phone-layout debug screen built on DebugFragment: it inflates the debug layout, makes a long
 * press on the title bar act on the URL text, and takes over the back key. The back handler works
 * in a fixed order: an open FAB menu is collapsed first, otherwise panels on the back stack are
 * handled, otherwise the WebView goes back in its history, and only then does a second quick press
 * close the app. refresh() redraws the cookie list and HTML preview from the shared ConsoleModel
 * and schedules a cookie re-read ten seconds later. MainActivity.instance, WebMenuFragment.webView
 * and the model are static state shared with other screens.
 */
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

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;

import d.b.a.b.d.n.s;

import net.peltalor.mdebugger.MainActivity;
import app.floating.FabMenu;
import app.floating.WebMenuFragment;
import app.base.FlowFragment;
import app.console.data.ConsoleModel;
import app.debugger.pages.CookiesListPage;
import app.debugger.pages.HtmlPage;
import app.debugger.pages.SettingPage;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.ConsoleFragment;
import net.peltalor.mdebugger.fragment.DebugFragment;
import net.peltalor.mdebugger.fragment.HeadersFragment;
import net.peltalor.mdebugger.fragment.HtmlFragment;

public class PhoneDebugFragment extends DebugFragment {

    public View titleBarLayout;
    /**
     * Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
     * such press after launch always shows the toast rather than exiting.
     */
    public long lastBackPressTime;

    ///////////////////////////////////////////////////////////////////////////
    // Override
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set here so it exists before onViewCreated runs, including DebugFragment's own
        // onViewCreated.
        fabListener = new DebugFragment.MenuClickListener(this);
        return inflater.inflate(R.layout.fragment_debug, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBarLayout = view.findViewById(R.id.title_bar_layout);

        // Long press on the title bar copies the current URL
        titleBarLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                s.a(MainActivity.instance, PhoneDebugFragment.getUrlText(PhoneDebugFragment.this).getText().toString());
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {

                final FragmentManager mgr = MainActivity.instance.getSupportFragmentManager();

                // The FAB state decides whether this press only closes the menu. After
                // collapseMenu(), the listener is told the menu's open state as read at that
                // point.
                if (FabMenu.getInstance(MainActivity.instance).getMainFabState()) {
                    FabMenu fabMenu = FabMenu.getInstance(MainActivity.instance);
                    fabMenu.collapseMenu();
                    FabMenu.BackFabVisibleListener toggleListener = fabMenu.backFabVisibleListener;
                    if (toggleListener != null) {
                        boolean isOpen = fabMenu.mainFabOpen;
                        toggleListener.onVisibilityChanged(isOpen);
                    }
                } else {
                    // A non-empty back stack means panels are on screen. Each tagged fragment for
                    // which isAdded() holds is passed to showFragmentByTag, and the WebView is not
                    // touched.
                    if (mgr.getBackStackEntryCount() != 0) {

                        HtmlFragment htmlFragment = (HtmlFragment)mgr.findFragmentByTag("html_fragment");
                        if (htmlFragment != null && htmlFragment.isAdded()) {
                            FlowFragment.showFragmentByTag(MainActivity.instance, "html_fragment", 1);
                        }

                        ConsoleFragment consoleFragment = (ConsoleFragment)mgr.findFragmentByTag("console_fragment");
                        if (consoleFragment != null && consoleFragment.isAdded()) {
                            FlowFragment.showFragmentByTag(MainActivity.instance, "console_fragment", 1);
                        }

                        CookiesListPage cookiesFragment = (CookiesListPage)mgr.findFragmentByTag("cookies_fragment");
                        if (cookiesFragment != null && cookiesFragment.isAdded()) {
                            FlowFragment.showFragmentByTag(MainActivity.instance, "cookies_fragment", 1);
                        }

                        HeadersFragment headersFragment = (HeadersFragment)mgr.findFragmentByTag("headers_fragment");
                        if (headersFragment != null && headersFragment.isAdded()) {
                            FlowFragment.showFragmentByTag(MainActivity.instance, "headers_fragment", 1);
                        }

                        SettingPage settingFragment = (SettingPage)mgr.findFragmentByTag("setting_fragment");
                        if (settingFragment != null && settingFragment.isAdded()) {
                            FlowFragment.showFragmentByTag(MainActivity.instance, "setting_fragment", 1);
                        }

                    } else {
                        // getWebView() returns the same static field that goBack() is called on,
                        // so the check and the step back act on one WebView.
                        if (PhoneDebugFragment.getWebView().canGoBack()) {
                            WebMenuFragment.webView.goBack();
                        } else if ((System.currentTimeMillis() - lastBackPressTime) >= 2000L) {
                            lastBackPressTime = System.currentTimeMillis();
                            Toast.makeText(MainActivity.instance.getApplicationContext(), MainActivity.instance.getString(R.string.back_key_app_exit), Toast.LENGTH_SHORT).show();
                        } else {
                            // Closes the activity and then ends the whole process, so no other
                            // screen is left to return to.
                            MainActivity.instance.finish();
                            System.exit(0);
                            android.os.Process.killProcess(android.os.Process.myPid());

                        }
                    }
                }

            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void refresh() {
        // Each panel is looked up by tag and touched only while added, so closed panels are
        // skipped.
        FragmentManager mgr = MainActivity.instance.getSupportFragmentManager();

        CookiesListPage cookiesListPage = (CookiesListPage)mgr.findFragmentByTag("cookies_fragment");
        if (cookiesListPage != null && cookiesListPage.isAdded()) {
            cookiesListPage.reloadCookies();
        }

        HtmlPage htmlPage = (HtmlPage)mgr.findFragmentByTag("html_fragment");
        if (htmlPage != null && htmlPage.isAdded()) {

            // The preview text comes from the shared model, not from the WebView.
            String loadPageHtml = ConsoleModel.ModelHolder.INSTANCE.html;

            if (!s.q(loadPageHtml)) {
                // For a 5000-character page the else branch keeps characters 0 to 2999; a
                // 1200-character page passes through whole.
                int bufSize = loadPageHtml.length();

                // Show at most the first 3000 characters
                if (bufSize <= 3000) {
                    loadPageHtml = loadPageHtml.substring(0, bufSize);
                } else {
                    loadPageHtml = loadPageHtml.substring(0, 3000);
                }
                htmlPage.editText.setText(loadPageHtml);
            }
        }

        // Handler() binds to the calling thread's Looper. After 10000 ms the cookies for url are
        // parsed into the model, and the list reloads only if isAdded() still holds then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String cookie;
                // cookiesListPage was captured when refresh() ran, and isAdded() is checked again
                // because the page may have closed during the delay. getUrl and getSavedUrl both
                // return getGoUrl(), so both branches parse the same URL's cookies and differ only
                // in the reload.
                if (cookiesListPage != null && cookiesListPage.isAdded()) {
                    cookie = CookieManager.getInstance().getCookie(PhoneDebugFragment.getUrl(PhoneDebugFragment.this));
                    ConsoleModel.ModelHolder.INSTANCE.parseParams(cookie);
                    cookiesListPage.reloadCookies();
                } else {
                    cookie = CookieManager.getInstance().getCookie(PhoneDebugFragment.getSavedUrl(PhoneDebugFragment.this));
                    ConsoleModel.ModelHolder.INSTANCE.parseParams(cookie);
                }
            }
        }, 10000L);

        // Runs at once, before the delayed lookup, writing the cookies held in memory to
        // persistent storage.
        CookieManager.getInstance().flush();
    }

    /**
     * Static accessors: getWebView returns the shared static WebView, while getUrlText, getUrl and
     * getSavedUrl read from the given fragment.
     */
    public static WebView getWebView() {
        return WebMenuFragment.webView;
    }

    public static TextView getUrlText(PhoneDebugFragment fragment) {
        return fragment.titleText;
    }

    public static String getUrl(PhoneDebugFragment fragment) {
        return fragment.getGoUrl();
    }

    public static String getSavedUrl(PhoneDebugFragment fragment) {return fragment.getGoUrl();}
}
