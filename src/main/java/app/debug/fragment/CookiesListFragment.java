/*
 * Two-pane version of the cookie list. It sets the page title and adds a button that opens the add
 * page in the right pane. It overrides applyCookies so that choosing a set of cookies opens the
 * detail page beside the list, with that map as its argument.
 */
package app.debug.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.main.MainActivity2;
import app.base.FlowFragment;
import ui.effects.DebouncedClickListener;

import java.util.LinkedHashMap;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.CookiesFragment;
import net.peltalor.mdebugger.pad.fragment.TitleBar;

public class CookiesListFragment extends CookiesFragment {
    public TitleBar titleBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        titleBar = v.findViewById(R.id.title_bar);
        titleBar.setTitle(MainActivity2.instance.getString(R.string.title_cookies));
        //btn cookie add
        v.findViewById(R.id.img_cookie_add).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Passes null arguments, unlike the detail page, which gets its data under
                // "dataList".
                FlowFragment.addFragment(MainActivity2.instance, R.id.right_container, "pad_cookie_add_fragment", null, false, 2);
            }
        });
    }

    @Override
    public void applyCookies(LinkedHashMap<String, String> map) {
        Bundle args = new Bundle();
        // Stored under "dataList", the key the detail page also uses when it hands its cookies on
        // to the edit page.
        args.putSerializable("dataList", map);
        FlowFragment.addFragment(MainActivity2.instance, R.id.right_container, "pad_cookies_detail_fragment", args, false, 2);
    }
}
