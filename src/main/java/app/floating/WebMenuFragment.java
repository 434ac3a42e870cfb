/*
 * Fragment whose floating menu opens the header, cookie, console and HTML screens for the page
 * shown in a shared static WebView. On view creation it builds the menu through the shared
 * FloatingMenuManager, unless s.b returns true for the activity. onMenuItemSelected maps a
 * horizontal item's depth to a screen, then shows the fragment tagged with the given title. The
 * console screen routes ConsoleModel messages into the page's console.log, and the HTML screen
 * asks the page for its markup through the JavaScript bridge.
 */
package app.floating;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import app.main.MainActivity2;
import app.base.FlowFragment;
import app.console.data.ConsoleModel;

import d.b.a.b.d.n.s;

import net.peltalor.mdebugger.R;

public class WebMenuFragment extends FlowFragment {
  public boolean isPad;

  public FabMenu.FabClickListener fabListener;
  /**
   * A static field shared by all instances. openHtml and openConsole call it without a check, so
   * it must be set before either one runs.
   */
  public static WebView webView;
  /**
   * The last message sent to the page console. It starts empty.
   */
  public static String lastConsoleText = "";

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    isPad = s.b(MainActivity2.instance);

    if (!isPad) {
      FloatingMenuManager floatingMenuManager =
          FloatingMenuManager.SingletonHolder.INSTANCE;
      floatingMenuManager.setupMenu(MainActivity2.instance,
          this.contentLayout, fabListener);
    }
  }

  /**
   * When isPad is false and the header history is empty, it shows a toast, collapses the back menu
   * if there is one, resets the model and opens nothing. In every other case it adds the fragment.
   */
  public void openIfDataReady(int layoutId, String fragmentTag,
      int transition) {
    if (!isPad) {
      if (ConsoleModel.ModelHolder.INSTANCE.history.size() == 0) {
        Activity activity = MainActivity2.instance;

        Toast.makeText(activity,
            MainActivity2.instance.getString(R.string.header_not_data),
            Toast.LENGTH_SHORT).show();

        FabMenu backFab = FloatingMenuManager.SingletonHolder.INSTANCE.backFab;
        if (backFab != null) {
          backFab.collapseMenu();
        }

        ConsoleModel.ModelHolder.INSTANCE.reset();
      } else {
        FlowFragment.addFragment(MainActivity2.instance, layoutId,
            fragmentTag, null, false, transition);
      }
    } else {
      FlowFragment.addFragment(MainActivity2.instance, layoutId,
          fragmentTag, null, false, transition);
    }
  }

  public void openHtml(int layoutId, final String fragmentTag, int transition) {
    // The page hands its HTML back through the Android JavaScript bridge.
    webView.post(new Runnable() {
      @Override public void run() {
        webView.loadUrl(
            "javascript:window.Android.getHtml(document.documentElement.outerHTML"
                + ".toString());");
      }
    });

    FlowFragment.addFragment(MainActivity2.instance, layoutId, fragmentTag, null,
        false, transition);
  }

  public void openConsole(int layoutId, final String fragmentTag,
      int transition) {
    FlowFragment.addFragment(MainActivity2.instance, layoutId, fragmentTag, null,
        false, transition);

    // Replaces any earlier listener. Each message is placed as-is inside console.log(...), so it
    // must already be a valid JavaScript expression, such as a quoted string.
    ConsoleModel.ModelHolder.INSTANCE.messageListener =
        new ConsoleModel.OnMessageListener() {
          @Override public void onMessage(String message) {
            webView.loadUrl("javascript:console.log(" + message + ");");
            lastConsoleText = message;
          }
        };
  }

  public void onMenuItemSelected(FloatingMenu item, String title) {

    // Only horizontal items act. Depths 0 to 3 open headers, cookies, console and HTML; any other
    // depth opens nothing but still reaches showFragmentByTag.
    if (item.item.type == FloatingMenu.MenuType.HorizontalMenu) {
      switch (item.depth) {
        case 0:
          openIfDataReady(R.id.activity_layout, "headers_fragment", 4);

          break;

        case 1:
          FlowFragment.addFragment(MainActivity2.instance, R.id.activity_layout,
              "cookies_fragment", null, false, 4);

          break;

        case 2:
          openConsole(R.id.activity_layout, "console_fragment", 4);

          break;

        case 3:
          openHtml(R.id.activity_layout, "html_fragment", 4);

          break;
        default:
          break;
      }

      // Runs for every horizontal item, even when openIfDataReady added no fragment.
      FlowFragment.showFragmentByTag(MainActivity2.instance, title, 4);
    }
  }
}
