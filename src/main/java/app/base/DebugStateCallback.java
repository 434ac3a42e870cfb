package app.base;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import app.debug.fragment.MenuFragment;
import app.debug.fragment.PadMainFragment;
import app.floating.FloatingMenuManager;
import app.main.MainActivity2;
import app.network.ApiClient;
import c.k.a.j_2;
import m.c0;
import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.DebugFragment;

public class DebugStateCallback implements ApiClient.ApiCallback
{
    public final DebugFragment fragment;

    @Override
    public void onResponse(c0<HashMap<String, Object>> response)
    {
        boolean result = (boolean) response.b.get("result");
        String rc = response.b.get("resultCode").toString();
        DebugFragment f = this.fragment;

        if (result) {
            f.warnIfNotRegistered = true;
        }

        f.siteRegistered = result;

        if (f.padMode) {
            j_2 mf = MainActivity2.instance.f();
            MenuFragment pad = (MenuFragment) mf.a("pad_menu");

            if (f.siteRegistered) {
                if (pad != null && pad.x()) {
                    pad.onSiteRegistered();
                }
            } else {
                if (pad != null && pad.x()) {
                    pad.onSiteNotRegistered();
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

        if (DebugFragment.isPadLayout(f)) {
            j_2 mf = MainActivity2.instance.f();
            MenuFragment pad = (MenuFragment) mf.a("pad_menu");

            if (pad != null && pad.x()) {
                if (MainActivity.LayoutMode.NORMAL.code == 0) {
                    pad.menuLayout.setVisibility(View.INVISIBLE);
                } else {
                    pad.menuLayout.setVisibility(View.VISIBLE);
                }
            }

            JoinWebFragment padMain = (PadMainFragment) mf.a("pad_url_list_fragment");

            if (padMain != null) {
                padMain.webView2.reload();
            }

            FlowFragment.showFragmentByTag(MainActivity2.instance, "pad_main_web_fragment", View.INVISIBLE);
            FlowFragment.addFragment(MainActivity2.instance, R.id.right_container, "pad_webview_fragment", null, false, View.INVISIBLE);
        } else {
            b.a.a.a.a_2.a(f.activityContext).b();
        }
    }

    public DebugStateCallback(DebugFragment aFragment)
    {
        this.fragment = aFragment;
    }
}
