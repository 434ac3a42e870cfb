/*
 * Drives the side menu. onCreateView inflates pad_menu_layout, and onViewCreated stores the root
 * in menuView and attaches one shared listener to all eleven buttons. That listener branches on
 * the clicked view's id to open a screen in right_container, show a dialog, or change layout
 * settings. Every click first calls s.a with the activity, schedules the setting and change
 * buttons to become visible 100 ms later on the main looper, and shows the copy button only after
 * html or copy clicks. setMenuDisabled and setMenuEnabled swap the icons and listeners of six data
 * buttons, and all of these methods read menuView, so they only work after onViewCreated.
 */
package app.debug.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.main.MainActivity2;
import app.base.FlowFragment;
import app.console.data.ConsoleModel;
import app.dialog.ShareFragment;
import app.floating.WebMenuFragment;
import ui.effects.DebouncedClickListener;
import pad.fragment.tools.ClearDataFragment;
import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.R;

public class MenuFragment extends WebMenuFragment {
    public ConstraintLayout menuLayout;
    public View menuView;

    /**
     * Single handler for every menu button; the action depends only on v.getId(), so a new button
     * needs both a listener in onViewCreated and a branch here.
     */
    public DebouncedClickListener menuClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            d.b.a.b.d.n.s.a(MainActivity2.instance);
            // Posted to the main looper, so it runs only after the rest of this handler, including
            // the chosen branch, has finished.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    MenuFragment.this.setSettingsVisible(true);
                }
            }, 100);
            int id = v.getId();
            // Clicking btn_html or btn_copy shows the copy button, and any other menu button hides
            // it.
            if (id == R.id.btn_html || id == R.id.btn_copy) {
                menuView.findViewById(R.id.btn_copy).setVisibility(View.VISIBLE);
            } else {
                menuView.findViewById(R.id.btn_copy).setVisibility(View.GONE);
            }

            if (id == R.id.btn_html) {
                openHtml(R.id.right_container, "pad_html_fragment", 4);
            } else if (id == R.id.btn_console) {
                openConsole(R.id.right_container, "pad_console_fragment", 4);
            } else if (id == R.id.btn_cookie) {
                FlowFragment.addFragment(MainActivity2.instance, R.id.right_container,
                        "pad_cookie_fragment", null, false, 4);
            } else if (id == R.id.btn_header) {
                openIfDataReady(R.id.right_container, "pad_header_fragment", 4);
            } else if (id == R.id.btn_urllist) {
                // Leaving for the URL list re-enables the menu and resets the shared ConsoleModel
                // (entries, html, startedUrl, title, filters) so the next page starts empty.
                setMenuEnabled();
                FlowFragment.showFragmentByTag(MainActivity2.instance, "pad_main_web_fragment", 4);
                FlowFragment.addFragment(MainActivity2.instance, R.id.right_container,
                        "pad_webview_fragment", (Bundle) null, false, 4);
                ConsoleModel.ModelHolder.INSTANCE.clearAll();
                ConsoleModel.ModelHolder.INSTANCE.html = "";
                ConsoleModel.ModelHolder.INSTANCE.startedUrl = "";
                ConsoleModel.ModelHolder.INSTANCE.title = "";
                ConsoleModel.ModelHolder.INSTANCE.filters.clear();
                // The fragment under this tag must be a PadMainFragment for the cast, and when
                // none is found the reload is skipped.
                PadMainFragment fragment = (PadMainFragment) MainActivity2.instance.getSupportFragmentManager().findFragmentByTag("pad_url_list_fragment");
                if (fragment != null) {
                    fragment.webView2.reload();
                }
                ((MainActivity) MainActivity2.instance).setLayoutMode(MainActivity.LayoutMode.NORMAL.code);
            } else if (id == R.id.btn_share) {
                // Both dialogs are shown through the parent fragment manager, under the tags
                // "shared_dialog" and "clear_dialog".
                new ShareFragment().show(getParentFragmentManager(), "shared_dialog");
            } else if (id == R.id.btn_delete) {
                // Receives the static WebMenuFragment.webView, which is shared by every instance
                // of the class.
                new ClearDataFragment(WebMenuFragment.webView).show(getParentFragmentManager(), "clear_dialog");
            } else if (id == R.id.btn_setting) {
                FlowFragment.addFragment(MainActivity2.instance, R.id.right_container,
                        "pad_setting_fragment", null, false, 4);
            } else if (id == R.id.btn_change) {
                // Each click hands the opposite of the value read for "REVERSAL" to s.b under the
                // same key and to applyConstraints, so the two calls receive the same flag.
                boolean reversal = d.b.a.b.d.n.s.a(MainActivity2.instance, "REVERSAL", false);
                d.b.a.b.d.n.s.b(MainActivity2.instance, "REVERSAL", !reversal);
                ((MainActivity) MainActivity2.instance).applyConstraints(!reversal);
            } else if (id == R.id.btn_divide) {
            } else if (id == R.id.btn_copy) {
                // Copies the full html, not only the part shown in the HTML view.
                d.b.a.b.d.n.s.a(MainActivity2.instance, ConsoleModel.ModelHolder.INSTANCE.html);
            }
        }
    };

    /**
     * Installed by setMenuDisabled so the six data buttons stay on screen but ignore clicks.
     */
    public DebouncedClickListener noopClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
        }
    };

    /**
     * Greys out html, console, cookie, header, share and delete by swapping in their disabled
     * drawables and the no-op listener. The url list, setting, change, divide and copy buttons
     * keep their icons and listeners.
     */
    public void setMenuDisabled() {
        menuView.findViewById(R.id.btn_html).setBackgroundResource(R.drawable.floating_icon_html_disabled);
        menuView.findViewById(R.id.btn_console).setBackgroundResource(R.drawable.floating_icon_console_disabled);
        menuView.findViewById(R.id.btn_cookie).setBackgroundResource(R.drawable.floating_icon_cookie_disabled);
        menuView.findViewById(R.id.btn_header).setBackgroundResource(R.drawable.floating_icon_header_disabled);
        menuView.findViewById(R.id.btn_share).setBackgroundResource(R.drawable.floating_icon_share_disabled);
        menuView.findViewById(R.id.btn_delete).setBackgroundResource(R.drawable.floating_icon_clear_disabled);
        menuView.findViewById(R.id.btn_html).setOnClickListener(noopClickListener);
        menuView.findViewById(R.id.btn_console).setOnClickListener(noopClickListener);
        menuView.findViewById(R.id.btn_cookie).setOnClickListener(noopClickListener);
        menuView.findViewById(R.id.btn_header).setOnClickListener(noopClickListener);
        menuView.findViewById(R.id.btn_share).setOnClickListener(noopClickListener);
        menuView.findViewById(R.id.btn_delete).setOnClickListener(noopClickListener);
    }

    /**
     * Reverses setMenuDisabled for the same six buttons and also reattaches menuClickListener to
     * copy; the url list branch calls it before resetting the model.
     */
    public void setMenuEnabled() {
        menuView.findViewById(R.id.btn_html).setBackgroundResource(R.drawable.floating_icon_html);
        menuView.findViewById(R.id.btn_console).setBackgroundResource(R.drawable.floating_icon_console);
        menuView.findViewById(R.id.btn_cookie).setBackgroundResource(R.drawable.floating_icon_cookie);
        menuView.findViewById(R.id.btn_header).setBackgroundResource(R.drawable.floating_icon_header);
        menuView.findViewById(R.id.btn_share).setBackgroundResource(R.drawable.floating_icon_share);
        menuView.findViewById(R.id.btn_delete).setBackgroundResource(R.drawable.floating_icon_clear);
        menuView.findViewById(R.id.btn_html).setOnClickListener(menuClickListener);
        menuView.findViewById(R.id.btn_console).setOnClickListener(menuClickListener);
        menuView.findViewById(R.id.btn_cookie).setOnClickListener(menuClickListener);
        menuView.findViewById(R.id.btn_header).setOnClickListener(menuClickListener);
        menuView.findViewById(R.id.btn_share).setOnClickListener(menuClickListener);
        menuView.findViewById(R.id.btn_delete).setOnClickListener(menuClickListener);
        menuView.findViewById(R.id.btn_copy).setOnClickListener(menuClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pad_menu_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored after the inherited setup; the click listener and the enable, disable and
        // visibility helpers all look up buttons through this field.
        menuView = view;
        menuLayout = view.findViewById(R.id.menu_layout);

        // Every button starts with the shared listener, including those that setMenuDisabled and
        // setMenuEnabled later rewire.
        view.findViewById(R.id.btn_html).setOnClickListener(menuClickListener);
        view.findViewById(R.id.btn_console).setOnClickListener(menuClickListener);
        view.findViewById(R.id.btn_cookie).setOnClickListener(menuClickListener);
        view.findViewById(R.id.btn_header).setOnClickListener(menuClickListener);
        view.findViewById(R.id.btn_urllist).setOnClickListener(menuClickListener);
        view.findViewById(R.id.btn_share).setOnClickListener(menuClickListener);
        view.findViewById(R.id.btn_delete).setOnClickListener(menuClickListener);
        view.findViewById(R.id.btn_setting).setOnClickListener(menuClickListener);

        view.findViewById(R.id.btn_change).setOnClickListener(menuClickListener);
        view.findViewById(R.id.btn_divide).setOnClickListener(menuClickListener);
        view.findViewById(R.id.btn_copy).setOnClickListener(menuClickListener);
    }

    /**
     * Shows or hides the setting and change buttons together; GONE, unlike INVISIBLE, takes them
     * out of the layout.
     */
    public void setSettingsVisible(boolean visible) {
        if (visible) {
            menuView.findViewById(R.id.btn_setting).setVisibility(View.VISIBLE);
            menuView.findViewById(R.id.btn_change).setVisibility(View.VISIBLE);
        } else {
            menuView.findViewById(R.id.btn_setting).setVisibility(View.GONE);
            menuView.findViewById(R.id.btn_change).setVisibility(View.GONE);
        }
    }
}
