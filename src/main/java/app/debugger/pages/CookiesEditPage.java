/*
 * Adds navigation around the cookie editing screen from CookiesEditFragment. Back and the
 * title-bar back button both go through confirmBack with the tag "cookies_edit_fragment" and 3.
 * After an edit, onCookieSet and saveCookie each pass first the edit tag and then the detail tag
 * to showFragmentByTag with 3. Each also refreshes the list found under "cookies_fragment":
 * onCookieSet only when update is true, saveCookie whenever the list exists.
 */
package app.debugger.pages;

import androidx.activity.OnBackPressedCallback;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.FlowFragment;
import app.main.MainActivity2;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.CookiesEditFragment;
import net.peltalor.mdebugger.fragment.CookiesFragment;

public class CookiesEditPage extends CookiesEditFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.contentLayout = view.findViewById(R.id.cookies_edit_layout);
        super.onViewCreated(view, savedInstanceState);

        View backButton = view.findViewById(R.id.title_bar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmBack("cookies_edit_fragment", 3);
            }
        });

        OnBackPressedCallback backPressCallBack = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                confirmBack("cookies_edit_fragment", 3);
            }
        };

        // 实现页面back
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressCallBack);
    }

    @Override
    public void onCookieSet(boolean update, String message) {
        // The list reloads only when update is true. message is not used here, and the navigation
        // below runs in both cases.
        if (update) {
            CookiesFragment cookiesFragment = (CookiesListPage) MainActivity2.instance.getSupportFragmentManager().findFragmentByTag("cookies_fragment");
            if (cookiesFragment != null) {
                cookiesFragment.reloadCookies();
            }
        }

        FlowFragment.showFragmentByTag(
                MainActivity2.instance,
                "cookies_edit_fragment",
                3);

        FlowFragment.showFragmentByTag(
                MainActivity2.instance,
                "cookies_detail_fragment",
                3);
    }

    @Override
    public void saveCookie() {
        super.saveCookie();

        // This runs only after super.saveCookie returns, so the base save finishes before the edit
        // and detail screens are handed to showFragmentByTag.
        FlowFragment.showFragmentByTag(
                MainActivity2.instance,
                "cookies_edit_fragment",
                3);

        FlowFragment.showFragmentByTag(
                MainActivity2.instance,
                "cookies_detail_fragment",
                3);

        // Unlike in onCookieSet, this refresh has no condition apart from the null check on the
        // list lookup.
        CookiesFragment cookiesFragment = (CookiesListPage) MainActivity2.instance.getSupportFragmentManager().findFragmentByTag("cookies_fragment");
        if (cookiesFragment != null) {
            cookiesFragment.reloadCookies();
        }
    }
}
