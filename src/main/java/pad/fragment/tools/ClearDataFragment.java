/*
 * Dialog of clear actions for the pad debugger, where six rows share one click listener that
 * branches on the clicked view's id. History and cache are cleared directly on the WebView passed
 * to the constructor, and console and header data are emptied in the shared ConsoleModel. Cookies
 * and the clear-all action reuse the base class implementations. After each clear a toast message
 * is shown, and any matching panel currently added under the main activity's fragment manager is
 * refreshed so open lists reflect the change.
 */
package pad.fragment.tools;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;

import app.console.data.ConsoleModel;
import app.debug.fragment.CookiesListFragment;
import app.debug.fragment.LogConsoleFragment;
import app.debug.fragment.SearchHeadersFragment;
import app.dialog.ClearBaseFragment;
import app.main.MainActivity2;
import ui.effects.DebouncedClickListener;

import net.peltalor.mdebugger.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class ClearDataFragment extends ClearBaseFragment {
   /**
    * The main activity's support fragment manager, where the console, header and cookie panels are
    * looked up by tag; it is set in onViewCreated, before any row can be clicked.
    */
   public FragmentManager fragmentManager;

   public ClearDataFragment(final WebView webView) {
      // webView is an inherited field; the history, cache and clear-all actions work on this
      // instance.
      this.webView = webView;
   }

   @Override
   public void onViewCreated(final View view, final Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      fragmentManager = MainActivity2.instance.getSupportFragmentManager();

      view.findViewById(R.id.clear_console_layout).setOnClickListener(clickListener);
      view.findViewById(R.id.clear_cookie_layout).setOnClickListener(clickListener);
      view.findViewById(R.id.clear_header_layout).setOnClickListener(clickListener);
      view.findViewById(R.id.clear_history_layout).setOnClickListener(clickListener);
      view.findViewById(R.id.clear_cache_layout).setOnClickListener(clickListener);
      view.findViewById(R.id.clear_all_layout).setOnClickListener(clickListener);
   }

   @Override
   public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup container, final Bundle savedInstanceState) {
      // The window gets a transparent background and no title bar so only the inflated layout
      // shows. The title feature must be requested before the dialog's content view is set, which
      // happens after onCreateView returns.
      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      return super.onCreateView(layoutInflater, container, savedInstanceState);
   }

   /**
    * One listener serves all six rows; an id that matches none of the branches is ignored.
    */
   public DebouncedClickListener clickListener = new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(final View view) {
         int id = view.getId();
         if (id == R.id.clear_console_layout) {
            final String msg = MainActivity2.instance.getString(R.string.clear_pad_console);
            clearConsole(msg);
         } else if (id == R.id.clear_cookie_layout) {
            final String msg = MainActivity2.instance.getString(R.string.clear_pad_cookies);
            clearCookies(msg);
         } else if (id == R.id.clear_header_layout) {
            final String msg = MainActivity2.instance.getString(R.string.clear_pad_headers);
            clearHeaders(msg);
         } else if (id == R.id.clear_history_layout) {
            final String msg = MainActivity2.instance.getString(R.string.clear_pad_history);
            // History and cache need only the WebView, so they are cleared inline;
            // clearCache(true) also deletes files on disk, not just memory.
            webView.clearHistory();
            clearWithToast(msg, true);
         } else if (id == R.id.clear_cache_layout) {
            final String msg = MainActivity2.instance.getString(R.string.clear_pad_cache);
            webView.clearCache(true);
            clearWithToast(msg, true);
         } else if (id == R.id.clear_all_layout) {
            final String msg = MainActivity2.instance.getString(R.string.clear_pad_all);
            clearCacheAndHistory(msg);
         }
      }
   };

   private void clearConsole(String msg) {
      ConsoleModel model = ConsoleModel.ModelHolder.INSTANCE;
      ArrayList<LinkedHashMap<String, String>> logs = model.logs;
      // removeAll with the list itself as the argument removes every element, leaving the same
      // list object empty for any other holder of the reference.
      logs.removeAll(logs);
      LinkedList<String> pendingLines = model.pendingLines;
      pendingLines.removeAll(pendingLines);
      clearWithToast(msg, true);

      // The panel is refreshed only if it exists and is attached; a found but detached fragment is
      // skipped.
      LogConsoleFragment consoleFragment = (LogConsoleFragment) fragmentManager.findFragmentByTag("pad_console_fragment");
      if (consoleFragment != null) {
         boolean isAdded = consoleFragment.isAdded();
         if (isAdded) {
            consoleFragment.refreshConsole();
         }
      }
   }

   private void clearHeaders(String msg) {
      ConsoleModel model = ConsoleModel.ModelHolder.INSTANCE;
      model.clearHistory();
      clearWithToast(msg, true);

      SearchHeadersFragment headerFragment = (SearchHeadersFragment) fragmentManager.findFragmentByTag("pad_header_fragment");
      if (headerFragment != null) {
         boolean isAdded = headerFragment.isAdded();
         if (isAdded) {
            headerFragment.refreshHeaders();
         }
      }
   }

   @Override
   public void clearCacheAndHistory(String msg) {
      // The base clear runs first, so the three panels reload from data that is already cleared.
      super.clearCacheAndHistory(msg);

      LogConsoleFragment consoleFragment = (LogConsoleFragment) fragmentManager.findFragmentByTag("pad_console_fragment");
      SearchHeadersFragment headerFragment = (SearchHeadersFragment) fragmentManager.findFragmentByTag("pad_header_fragment");
      CookiesListFragment cookieFragment = (CookiesListFragment) fragmentManager.findFragmentByTag("pad_cookie_fragment");

      if (consoleFragment != null) {
         boolean isAdded = consoleFragment.isAdded();
         if (isAdded) {
            consoleFragment.refreshConsole();
         }
      }

      if (headerFragment != null) {
         boolean isAdded = headerFragment.isAdded();
         if (isAdded) {
            headerFragment.refreshHeaders();
         }
      }

      if (cookieFragment != null) {
         boolean isAdded = cookieFragment.isAdded();
         if (isAdded) {
            cookieFragment.reloadCookies();
         }
      }
   }

   @Override
   public void clearCookies(String msg) {
      // Same pattern: base clear first, then the cookie list is reloaded only when that panel is
      // currently added.
      super.clearCookies(msg);
      CookiesListFragment cookieFragment = (CookiesListFragment) fragmentManager.findFragmentByTag("pad_cookie_fragment");
      if (cookieFragment != null) {
         boolean isAdded = cookieFragment.isAdded();
         if (isAdded) {
            cookieFragment.reloadCookies();
         }
      }
   }
}
