/*
 * Edits one cookie, passed in as the "dataList" map, and writes the result through CookieManager
 * for the model's url. onViewCreated turns each map entry into a CookieItem and gives the items to
 * a CookiesEditMapAdapter. Save and delete read the adapter's items by position, taking index 0 as
 * the cookie name and index 1 as its value. Delete and confirmBack both ask for confirmation
 * through a CommonPopup before acting.
 */
package net.peltalor.mdebugger.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import d.b.a.b.d.n.s;

import app.main.MainActivity2;
import app.clear.CookiesEditMapAdapter;
import app.base.FlowFragment;
import app.console.data.ConsoleModel;
import app.console.data.CookieItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.popup.CommonPopup;

/**
 * Edits one cookie of ConsoleModel.ModelHolder.INSTANCE.url. Save replaces the cookie, and delete
 * expires it.
 */
public class CookiesEditFragment extends FlowFragment {
  public ConstraintLayout layout;
  public ImageView zoomIcon;
  public RecyclerView editRecycler;
  public CookiesEditMapAdapter editAdapter;
  public ConstraintLayout saveButton;
  public ConstraintLayout deleteButton;
  /**
   * Filled in onCreate from the "dataList" argument. Without arguments it stays null, and the loop
   * in onViewCreated then throws.
   */
  public LinkedHashMap<String, String> cookies;
  public ArrayList<CookieItem> items = new ArrayList<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
      this.cookies = (LinkedHashMap) getArguments().getSerializable("dataList");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_cookies_edit, container, false);

    // Consumes every touch on the root so it doesn't reach the screen beneath.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        s.a(MainActivity2.instance);
        return true;
      }
    });
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    contentLayout = (ConstraintLayout) view.findViewById(R.id.cookies_edit_layout);
    super.onViewCreated(view, savedInstanceState);

    zoomIcon = view.findViewById(R.id.cookies_edit_zoom);
    zoomIcon.setVisibility(View.GONE);

    saveButton = view.findViewById(R.id.cookies_edit_save);
    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        saveCookie();
      }
    });

    deleteButton = view.findViewById(R.id.cookies_edit_delete);
    deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CommonPopup popup = new CommonPopup(MainActivity2.instance, MainActivity2.instance.getString(R.string.cookies_edit_delete_alert_msg), "confirm");
        popup.show(CookiesEditFragment.this.getParentFragmentManager(), CommonPopup.DIALOG_TAG);
        popup.confirmListener = new CommonPopup.ConfirmListener() {
          @Override
          public void onPositive() {
            // Index 0 supplies the cookie name and index 1 its value, so the map must hold at
            // least two entries in that order.
            ArrayList<CookieItem> editCookies = ((CookiesEditMapAdapter) editRecycler.getAdapter()).items;
            // An expiry date in the past deletes the cookie
            String cookieValue = editCookies.get(0).value + "=" + editCookies.get(1).value + ";" + "expires=Mon, 17 Oct 2011 10:47:11 UTC;";
            CookieManager.getInstance().setCookie(ConsoleModel.ModelHolder.INSTANCE.url, cookieValue, new ValueCallback() {
              @Override
              public void onReceiveValue(Object o) {
                // The callback gets a Boolean telling whether the cookie was set. It is unboxed
                // and passed on with the cookie string.
                boolean status = (Boolean) o;
                onCookieSet(status, cookieValue);
              }
            });
          }

          @Override
          public void onNegative() {
          }
        };
      }
    });

    items.clear();
    for (String key : this.cookies.keySet()) {
      String value = cookies.get(key);

      // Example: a value of "true" or "false" gives a type-2 item, and anything else, such as
      // "abc", gives a type-1 item. A null value throws here.
      if (!(value.equals("true") || value.equals("false"))) {
        items.add(new CookieItem(1, key, value));
      } else {
        items.add(new CookieItem(2, key, value));
      }
    }

    editRecycler = view.findViewById(R.id.cookiesEditRecycler);
    editAdapter = new CookiesEditMapAdapter(this.items);
    editRecycler.setAdapter(editAdapter);
  }

  public void saveCookie() {
    // The old name and value come from the adapter's items at index 0 and 1. The new ones come
    // from its valueMap under "Name" and "Value".
    ArrayList<CookieItem> editCookies = ((CookiesEditMapAdapter) editRecycler.getAdapter()).items;
    HashMap<String, String> nameValueMap = ((CookiesEditMapAdapter) editRecycler.getAdapter()).valueMap;

    // Expire the old cookie, then set the edited one
    String cookieValue = editCookies.get(0).value + "=" + editCookies.get(1).value + ";" + "expires=Mon, 17 Oct 2011 10:47:11 UTC;";
    String newValue = nameValueMap.get("Name") + "=" + nameValueMap.get("Value") + ";";

    // Example: with items "sid" and "1" and a valueMap of "token" and "2", the first write is
    // "sid=1;" with a past expiry and the second is "token=2;". The expiring write goes first, so
    // a cookie that keeps its name ends up with the new value. Neither call waits for a result.
    CookieManager.getInstance().setCookie(ConsoleModel.ModelHolder.INSTANCE.url, cookieValue);
    CookieManager.getInstance().setCookie(ConsoleModel.ModelHolder.INSTANCE.url, newValue);
  }

  public void onCookieSet(boolean status, String cookie) {
  }

  /**
   * Only the positive button calls showFragmentByTag with the given tag and id; the negative one
   * leaves the user on this screen.
   */
  public void confirmBack(String tag, int id) {
    CommonPopup popup = new CommonPopup(MainActivity2.instance, MainActivity2.instance.getString(R.string.cookies_edit_back_msg), "confirm");
    popup.show(getParentFragmentManager(), "common_dialog");
    popup.confirmListener = new CommonPopup.ConfirmListener() {
      @Override
      public void onPositive() {
        FlowFragment.showFragmentByTag(MainActivity2.instance, tag, id);
      }

      @Override
      public void onNegative() {
      }
    };
  }
}
