/*
 * Adapts the shared add-cookie screen to the two-pane layout. onViewCreated gives the base its
 * content layout, then adds a back-mode title bar whose back button goes through the base's exit
 * confirmation under this page's tag. After a cookie is saved, the page passes its own tag to
 * FlowFragment.showFragmentByTag with mode 3. It then asks the cookie list page, looked up by tag,
 * to reload.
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
import net.peltalor.mdebugger.fragment.CookiesFragment;
import net.peltalor.mdebugger.pad.fragment.TitleBar;

public class CookiesAddFragment extends app.base.CookiesAddFragment {
    public TitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Assigned before super.onViewCreated so the field is already set while the base setup
        // runs.
        contentLayout = v.findViewById(R.id.cookies_add_layout);
        super.onViewCreated(v, savedInstanceState);
        //title bar
        titleBar = v.findViewById(R.id.title_bar);
        titleBar.setTitleWithMode(MainActivity2.instance.getString(R.string.title_cookies), TitleBar.Mode.BACK.value);
        titleBar.setLeftButtonListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showExitConfirm("pad_cookie_add_fragment", 3);
            }
        });
    }

    @Override
    public void onCookieSaved() {
        FlowFragment.showFragmentByTag(MainActivity2.instance, "pad_cookie_add_fragment", 3);
        // The list page is found by its tag; when no fragment has that tag the lookup yields null
        // and no reload happens.
        CookiesFragment fragment = (CookiesListFragment) MainActivity2.instance.getSupportFragmentManager().findFragmentByTag("pad_cookie_fragment");
        if(fragment != null) {
            fragment.reloadCookies();
        }
    }
}
