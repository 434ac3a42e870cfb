/*
 * Fills the clearing dialog with six labeled entries and connects them to a ClearAdapter whose
 * listener returns this dialog. The clear methods first run the base clearing and then refresh
 * whichever console, headers and cookies pages are currently added, found by their fragment tags
 * in the activity's manager. The WebView comes through the constructor and fragmentManager is set
 * in onViewCreated, so both must be set before any clear method runs.
 */
package app.ui.clear;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;

import app.main.MainActivity2;
import app.base.FlowFragment;
import app.clear.ClearAdapter;
import app.console.data.IconLabel;
import app.dialog.ClearBaseFragment;
import app.debugger.pages.ConsolePage;
import app.debugger.pages.CookiesListPage;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.ConsoleFragment;
import net.peltalor.mdebugger.fragment.CookiesFragment;
import net.peltalor.mdebugger.fragment.HeadersFragment;

public class ClearFragment extends ClearBaseFragment {

    public FragmentManager fragmentManager;

    public ClearFragment(WebView webView) {
        // Stored for the base class, whose clearCacheAndHistory clears this WebView's cache and
        // history.
        this.webView = webView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.popup_clear, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base call wires the close button, so it stays ahead of the list setup.
        super.onViewCreated(view, savedInstanceState);

        // items is an instance field that survives view recreation, so this check keeps a second
        // onViewCreated from adding the six entries again.
        if (items.size() == 0) {
            items.add(new IconLabel(MainActivity2.instance.getDrawable(R.drawable.console_icon_error), MainActivity2.instance.getString(R.string.clear_all)));
            items.add(new IconLabel(MainActivity2.instance.getDrawable(R.drawable.console_icon_error), MainActivity2.instance.getString(R.string.clear_console)));
            items.add(new IconLabel(MainActivity2.instance.getDrawable(R.drawable.console_icon_error), MainActivity2.instance.getString(R.string.clear_cookies)));
            items.add(new IconLabel(MainActivity2.instance.getDrawable(R.drawable.console_icon_error), MainActivity2.instance.getString(R.string.clear_headers)));
            items.add(new IconLabel(MainActivity2.instance.getDrawable(R.drawable.console_icon_error), MainActivity2.instance.getString(R.string.clear_history)));
            items.add(new IconLabel(MainActivity2.instance.getDrawable(R.drawable.console_icon_error), MainActivity2.instance.getString(R.string.clear_cache)));
        }

        // Kept in a field because the clear overrides use it after the dialog may already be
        // dismissed.
        fragmentManager = MainActivity2.instance.getSupportFragmentManager();

        recycler = view.findViewById(R.id.clearRecycler);

        adapter = new ClearAdapter(items);
        recycler.setAdapter(adapter);

        // The three lookups below run once, when this listener is built, so they see only the
        // pages added at that moment.
        adapter.listener = new ClearAdapter.ClearItemListener() {

            public FragmentManager manager = MainActivity2.instance.getSupportFragmentManager();

            final ConsoleFragment consoleFragment = ((ConsoleFragment) manager.findFragmentByTag("console_fragment"));

            final HeadersFragment headersFragment = ((HeadersFragment) manager.findFragmentByTag("headers_fragment"));

            final CookiesFragment cookiesFragment = ((CookiesFragment) manager.findFragmentByTag("cookies_fragment"));

            @Override
            public ClearFragment getFragment() {
                return ClearFragment.this;
            }
        };
    }

    @Override
    public void clearCacheAndHistory(String str) {
        // Runs first so every page refreshed below reloads after the clearing calls have been
        // made.
        super.clearCacheAndHistory(str);

        final ConsolePage consolePage = ((ConsolePage) fragmentManager.findFragmentByTag("console_fragment"));

        final Fragment headersFragment = ((HeadersFragment) fragmentManager.findFragmentByTag("headers_fragment"));

        final CookiesListPage cookiesPage = ((CookiesListPage) fragmentManager.findFragmentByTag("cookies_fragment"));

        // Each page is refreshed only if it is found by its tag and still added; a missing or
        // detached page is skipped.
        if (consolePage != null && consolePage.isAdded()) {
            consolePage.refreshConsole();
        }

        if (headersFragment != null && headersFragment.isAdded()) {
            // Shows the headers page and then navigates back from it under the same tag, in that
            // order.
            FlowFragment.showFragmentByTag(MainActivity2.instance, "headers_fragment", 1);
            FlowFragment.navigateBack(MainActivity2.instance, "headers_fragment", 4);
        }

        if (cookiesPage != null && cookiesPage.isAdded()) {
            cookiesPage.reloadCookies();
        }
    }

    @Override
    public void clearCookies(String str) {
        super.clearCookies(str);

        // Only the cookies page is refreshed, since this path leaves console and headers data
        // alone.
        final CookiesListPage cookiesPage = ((CookiesListPage) fragmentManager.findFragmentByTag("cookies_fragment"));

        if (cookiesPage != null && cookiesPage.isAdded()) {
            cookiesPage.reloadCookies();
        }
    }
}
