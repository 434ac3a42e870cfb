/*
 * Handles the server's answer to a site check made for a DebugFragment. onResponse reads "result"
 * and "resultCode" from the response map and stores the outcome on the fragment. In pad layout it
 * then enables or disables the pad menu; otherwise a positive result resets the floating menus. It
 * shows at most one error popup, and code 1003 takes priority over the not-registered warning.
 * onSessionExpired restores the pad screens, or navigates up outside pad layout. Failures are
 * ignored.
 */
package app.base;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import app.debug.fragment.MenuFragment;
import app.debug.fragment.PadMainFragment;
import app.floating.FloatingMenuManager;
import app.main.MainActivity2;
import app.network.ApiClient;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.Navigation;
import retrofit2.Response;
import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.DebugFragment;

public class DebugStateCallback implements ApiClient.ApiCallback
{
    public final DebugFragment fragment;

    @Override
    public void onResponse(Response<HashMap<String, Object>> response)
    {
        // The cast unboxes the value, so the body must hold a Boolean under "result"; a missing
        // key or a null body throws here.
        boolean result = (boolean) response.body().get("result");
        String rc = response.body().get("resultCode").toString();
        DebugFragment f = this.fragment;

        if (result) {
            // A positive result re-arms the not-registered warning, so the next negative result
            // shows the popup.
            f.warnIfNotRegistered = true;
        }

        f.siteRegistered = result;

        if (f.isPad) {
            FragmentManager mf = MainActivity2.instance.getSupportFragmentManager();
            // The pad menu is looked up by tag on each response and is only changed while it is
            // still attached.
            MenuFragment pad = (MenuFragment) mf.findFragmentByTag("pad_menu");

            if (f.siteRegistered) {
                if (pad != null && pad.isAdded()) {
                    pad.setMenuEnabled();
                }
            } else {
                if (pad != null && pad.isAdded()) {
                    pad.setMenuDisabled();
                }
            }
        } else {
            if (result) {
                FloatingMenuManager.SingletonHolder.INSTANCE.resetMenus();
            }
        }

        if (rc.equals("1003")) {
            f.showErrorPopup(MainActivity2.instance.getString(R.string.error_black_list), "goBack");
        } else if (!result) {
            // The flag is cleared after showing, so a run of negative responses warns once until a
            // positive one re-arms it. For example, responses true, false, false show a single
            // popup.
            if (f.warnIfNotRegistered) {
                f.showErrorPopup(MainActivity2.instance.getString(R.string.error_not_url), "notRegisteredSite");
                f.warnIfNotRegistered = false;
            }
        }
    }

    @Override
    public void onFailure(Throwable t)
    {
    }

    @Override
    public void onSessionExpired()
    {
        DebugFragment f = this.fragment;

        if (f.isPad) {
            FragmentManager mf = MainActivity2.instance.getSupportFragmentManager();
            MenuFragment pad = (MenuFragment) mf.findFragmentByTag("pad_menu");

            if (pad != null && pad.isAdded()) {
                // The menu is hidden when layoutMode equals the code of the NORMAL layout and
                // shown in any other mode.
                if (((MainActivity) MainActivity2.instance).layoutMode == MainActivity.LayoutMode.NORMAL.code) {
                    pad.menuLayout.setVisibility(View.INVISIBLE);
                } else {
                    pad.menuLayout.setVisibility(View.VISIBLE);
                }
            }

            JoinWebFragment padMain = (PadMainFragment) mf.findFragmentByTag("pad_url_list_fragment");

            if (padMain != null) {
                padMain.webView2.reload();
            }

            // The pad main web fragment is shown with state code 4, then "pad_webview_fragment" is
            // added into the right container.
            FlowFragment.showFragmentByTag(MainActivity2.instance, "pad_main_web_fragment", 4);
            FlowFragment.addFragment(MainActivity2.instance, R.id.right_container, "pad_webview_fragment", null, false, 4);
        } else {
            // Outside pad layout, the fragment returns to the previous destination of its
            // navigation graph.
            Navigation.findNavController(f.rootView).navigateUp();
        }
    }

    public DebugStateCallback(DebugFragment aFragment)
    {
        this.fragment = aFragment;
    }
}
