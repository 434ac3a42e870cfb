/*
 * Form fragment for adding a cookie to the page whose URL ConsoleModel holds. onViewCreated builds
 * one editable CookieItem per entry of the parallel names, values and types arrays, shows them
 * through a CookiesEditAdapter and wires the save button. Saving takes the first item as the
 * cookie name and the second as its value. Empty input is refused with a toast; otherwise
 * "name=value;" is written through the WebView CookieManager for the model's URL. showExitConfirm
 * asks the user before switching to another fragment.
 */
package app.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.clear.CookiesEditAdapter;
import app.console.data.ConsoleModel;
import app.console.data.CookieItem;
import app.main.MainActivity2;
import d.b.a.b.d.n.s;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.popup.CommonPopup;

public class CookiesAddFragment extends FlowFragment {
    public RecyclerView cookiesRecycler;
    public ConstraintLayout saveButton;
    public ConstraintLayout extraLayout;
    /**
     * Filled in onViewCreated and never cleared there, so creating the view again on the same
     * instance appends another pair of items.
     */
    public ArrayList<CookieItem> cookieItems = new ArrayList<>();

    /**
     * names, values and types are read together by index and must stay the same length; on save,
     * index 0 is used as the cookie name and index 1 as its value.
     */
    public String names[] = {"Name", "Value"};
    public String values[] = {"", ""};
    public int types[] = {1, 1};

    public CookiesEditAdapter adapter;


    @Override
    public void onViewCreated(View view, Bundle args) {
        contentLayout = view.findViewById(R.id.cookies_add_layout);
        super.onViewCreated(view, args);

        ImageView zoomButton = view.findViewById(R.id.cookies_add_zoom);

        saveButton = view.findViewById(R.id.cookies_add_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read from the adapter's items at click time, so they reflect what the
                // user has typed into the list.
                CookiesEditAdapter adapter = (CookiesEditAdapter) cookiesRecycler.getAdapter();
                ArrayList<CookieItem> items = adapter.items;

                // Both fields are required. For example, name "sid" with an empty value shows the
                // toast and stores nothing.
                if (items.get(0).value.length() == 0 || items.get(1).value.length() == 0) {
                    Toast.makeText(MainActivity2.instance, MainActivity2.instance.getString(R.string.cookies_add_data_null_msg), Toast.LENGTH_SHORT).show();
                } else {
                    String name = items.get(0).value;
                    String value = items.get(1).value;

                    // For example, name "sid" and value "42" give "sid=42;".
                    final String cookiesValue = name + "=" + value + ";";
                    final CookieManager cookieManager = CookieManager.getInstance();
                    final String url = ConsoleModel.ModelHolder.INSTANCE.url;

                    // setCookie reports its outcome asynchronously; onCookieSaved runs only when
                    // the callback receives true.
                    cookieManager.setCookie(url, cookiesValue, new ValueCallback<Boolean>() {
                        @Override
                        public void onReceiveValue(Boolean success) {
                            if(success) {
                                onCookieSaved();
                            }
                        }
                    });
                }
            }
        });

        // The items are added before the recycler is bound, so the adapter starts with both rows
        // present.
        for (int i = 0; i < names.length; i++) {
            cookieItems.add(new CookieItem(types[i], names[i], values[i]));
        }

        cookiesRecycler = view.findViewById(R.id.cookiesAddRecycler);
        adapter = new CookiesEditAdapter(cookieItems);
        cookiesRecycler.setAdapter(adapter);
    }

    public void onCookieSaved()
    {
        throw null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        View view = inflater.inflate(R.layout.fragment_cookies_add, container, false);

        Activity activity = MainActivity2.instance;
        // ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens. The mode
        // is set on the activity's window, so it stays in effect after this fragment is gone.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Returning true consumes every touch on the root view, so touches do not reach views
        // below the form.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                s.a(MainActivity2.instance);
                return true;
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
    }


    /**
     * name and stateCode are passed unchanged to showFragmentByTag only when the user confirms;
     * declining leaves the form open.
     */
    public void showExitConfirm(final String name, final int stateCode)
    {
        CommonPopup popup = new CommonPopup(MainActivity2.instance,
                MainActivity2.instance.getString(R.string.cookies_edit_back_msg), "confirm");
        popup.show(getParentFragmentManager(), "common_dialog");
        popup.confirmListener = new CommonPopup.ConfirmListener() {
            @Override
            public void onPositive() {
                showFragmentByTag(MainActivity2.instance, name, stateCode);
            }

            @Override
            public void onNegative() {

            }
        };
    }
}
