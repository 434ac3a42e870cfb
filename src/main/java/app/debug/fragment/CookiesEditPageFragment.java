/*
 * Two-pane wrapper around the shared cookie edit screen. Its back button asks for confirmation
 * instead of leaving at once. Both completion paths, saveCookie and onCookieSet, are overridden so
 * that they call the s.a helper. They pass the edit page tag and then the detail page tag to
 * FlowFragment.showFragmentByTag with mode 3, and they ask the list page, found by the tag
 * "pad_cookie_fragment", to reload.
 */
package app.debug.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.main.MainActivity2;
import app.base.FlowFragment;
import ui.effects.DebouncedClickListener;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.CookiesEditFragment;
import net.peltalor.mdebugger.fragment.CookiesFragment;
import net.peltalor.mdebugger.pad.fragment.TitleBar;

public class CookiesEditPageFragment extends CookiesEditFragment {
    public TitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Set before super.onViewCreated so the base setup sees it.
        contentLayout = v.findViewById(R.id.cookies_edit_layout);
        super.onViewCreated(v, savedInstanceState);
        //title bar
        titleBar = v.findViewById(R.id.title_bar);
        titleBar.setTitleWithMode(MainActivity2.instance.getString(R.string.title_cookies), TitleBar.Mode.BACK.value);
        titleBar.setLeftButtonListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Back goes through the base's confirmBack with this page's tag and mode 3.
                confirmBack("pad_cookies_edit_fragment", 3);
            }
        });
    }

    @Override
    public void saveCookie() {
        // Order: the base save, then hiding the keyboard. The edit page is closed before the
        // detail page, and the list is reloaded last.
        super.saveCookie();
        d.b.a.b.d.n.s.a(MainActivity2.instance);
        FlowFragment.showFragmentByTag(MainActivity2.instance, "pad_cookies_edit_fragment", 3);
        FlowFragment.showFragmentByTag(MainActivity2.instance, "pad_cookies_detail_fragment", 3);
        // Skipped when no list page is registered under that tag.
        CookiesFragment fragment = (CookiesListFragment) MainActivity2.instance.getSupportFragmentManager().findFragmentByTag("pad_cookie_fragment");
        if(fragment != null) {
            fragment.reloadCookies();
        }
    }

    @Override
    public void onCookieSet(boolean isSuccess, String data) {
        // Hiding the keyboard and both page closes run whether or not the set succeeded. The list reloads
        // only on success.
        d.b.a.b.d.n.s.a(MainActivity2.instance);
        if(isSuccess) {
            // Same lookup as in saveCookie; when the list page is missing, no reload happens.
            CookiesFragment fragment = (CookiesListFragment) MainActivity2.instance.getSupportFragmentManager().findFragmentByTag("pad_cookie_fragment");
            if(fragment != null) {
                fragment.reloadCookies();
            }
        }
        FlowFragment.showFragmentByTag(MainActivity2.instance, "pad_cookies_edit_fragment", 3);
        FlowFragment.showFragmentByTag(MainActivity2.instance, "pad_cookies_detail_fragment", 3);
    }
}
