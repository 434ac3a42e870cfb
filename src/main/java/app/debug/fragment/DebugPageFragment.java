/*
 * Debug page that sets up the two-pane debug mode and keeps its side pages current. On view
 * creation it switches the activity's layout mode and opens either the info page or the console in
 * the right pane. It also wires a long press on the title and back/forward buttons for the web
 * view held by WebMenuFragment. refresh reloads the cookie list and refills the HTML page from
 * ConsoleModel right away. Ten seconds later it reads the cookies for the model's url into the
 * model again.
 */
package app.debug.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import androidx.fragment.app.FragmentManager;

import app.main.MainActivity2;
import app.base.FlowFragment;
import app.console.data.ConsoleModel;
import ui.effects.DebouncedClickListener;
import app.floating.WebMenuFragment;

import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.DebugFragment;

public class DebugPageFragment extends DebugFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates fragment_debug itself instead of calling the base's onCreateView.
        return inflater.inflate(R.layout.fragment_debug, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        //setup double pages switch mode
        ((MainActivity) MainActivity2.instance).setLayoutMode(MainActivity.LayoutMode.DEBUG.code);
        // The value returned for key FIRST_DEBUG, with default false, picks the right pane. When
        // it is false, the info page is added and s.b is called with the same key and true;
        // otherwise the console is opened.
        boolean isFirstLogin = d.b.a.b.d.n.s.a(MainActivity2.instance, "FIRST_DEBUG", false);
        if (!isFirstLogin) {
            FlowFragment.addFragment(MainActivity2.instance, R.id.right_container, "pad_info_fragment", null, false, 4);
            d.b.a.b.d.n.s.b(MainActivity2.instance, "FIRST_DEBUG", true);
        } else {
            openConsole(R.id.right_container, "pad_console_fragment", 4);
        }

        //copy title text on long press
        View titleTextLayout = v.findViewById(R.id.title_bar_txt_layout);
        titleTextLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                d.b.a.b.d.n.s.a(MainActivity2.instance, titleText.getText().toString());
                // Returning false leaves the long press unconsumed, so the view's default
                // long-click handling can still run.
                return false;
            }
        });

        //browser control clicks
        v.findViewById(R.id.btn_prev).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                WebMenuFragment.webView.goBack();
            }
        });
        v.findViewById(R.id.btn_front).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                WebMenuFragment.webView.goForward();
            }
        });
    }

    @Override
    public void refresh() {
        FragmentManager fm = MainActivity2.instance.getSupportFragmentManager();
        final CookiesListFragment cookiesFragment = (CookiesListFragment) fm.findFragmentByTag("pad_cookie_fragment");
        // Both lookups are by tag; a page that is absent or not added is skipped.
        if(cookiesFragment != null && cookiesFragment.isAdded()) {
            //refresh cookies page
            cookiesFragment.reloadCookies();
        }
        //refresh page content
        HtmlPagedFragment htmlFragment = (HtmlPagedFragment) fm.findFragmentByTag("pad_html_fragment");
        if(htmlFragment != null && htmlFragment.isAdded()) {
            String text = ConsoleModel.ModelHolder.INSTANCE.html;
            if(!d.b.a.b.d.n.s.q(text)) {
                int len = text.length();
                // At most the first 3000 characters are shown. Example: text of 5000 characters
                // shows characters 0 to 2999, and text of 1200 characters shows all 1200.
                String showText = len <= 3000 ? text.substring(0 , len) : text.substring(0 , 3000);
                htmlFragment.editText.setText(showText);
            }
        }
        //get new cookies in 10s
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // cookiesFragment was captured when refresh ran, so after the 10000 ms delay only
                // that instance is reloaded, and only if it is still added. Either way, the
                // cookies for the model's url are parsed into the model.
                if(cookiesFragment != null && cookiesFragment.isAdded()) {
                    String cookies = CookieManager.getInstance().getCookie(ConsoleModel.ModelHolder.INSTANCE.url);
                    ConsoleModel.ModelHolder.INSTANCE.parseParams(cookies);
                    cookiesFragment.reloadCookies();
                } else {
                    String cookies = CookieManager.getInstance().getCookie(ConsoleModel.ModelHolder.INSTANCE.url);
                    ConsoleModel.ModelHolder.INSTANCE.parseParams(cookies);
                }
            }
        }, 10000);
        // The flush runs right away, before the delayed cookie read.
        CookieManager.getInstance().flush();
    }
}
