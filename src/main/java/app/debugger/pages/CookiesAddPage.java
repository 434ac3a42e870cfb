/*
 * Adds navigation to the cookie-adding screen from CookiesAddFragment. The title-bar back button
 * and system back both call showExitConfirm with the tag "cookies_add_fragment" and 3.
 * onCookieSaved passes this page's tag to showFragmentByTag, then asks the cookie list to reload
 * if that list exists.
 */
package app.debugger.pages;

import androidx.activity.OnBackPressedCallback;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.CookiesAddFragment;
import app.base.FlowFragment;
import app.main.MainActivity2;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.CookiesFragment;

public class CookiesAddPage extends CookiesAddFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Assigned before super.onViewCreated, so the field is ready while the base class runs its
        // own view setup.
        contentLayout = view.findViewById(R.id.cookies_add_layout);
        super.onViewCreated(view, savedInstanceState);

        View backButton = view.findViewById(R.id.title_bar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitConfirm("cookies_add_fragment", 3);
            }
        });

        OnBackPressedCallback backPressCallBack = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                showExitConfirm("cookies_add_fragment", 3);
            }
        };

        // 实现页面back
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressCallBack);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCookieSaved() {
        FlowFragment.showFragmentByTag(
                MainActivity2.instance,
                "cookies_add_fragment",
                3);

        // The list is found by its "cookies_fragment" tag in the activity's fragment manager. When
        // no fragment has that tag, the lookup yields null and the reload is skipped.
        CookiesFragment cookiesFragment = (CookiesListPage) MainActivity2.instance.getSupportFragmentManager().findFragmentByTag("cookies_fragment");
        if (cookiesFragment != null) {
            cookiesFragment.reloadCookies();
        }
    }
}
