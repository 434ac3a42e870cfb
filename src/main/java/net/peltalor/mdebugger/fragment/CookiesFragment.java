/*
 * Builds the cookie panel's rows from the shared ConsoleModel instance and shows them in a
 * CookiesAdapter. getCookieItems turns the model's url and params into LogEntry rows.
 * onViewCreated gives those rows to a new adapter. reloadCookies asks CookieManager again and
 * swaps the rows in. reloadCookies writes to cookiesAdapter, which only onViewCreated creates, so
 * it must not run before the view exists. Row selections reach applyCookies through the adapter's
 * listener.
 */
package net.peltalor.mdebugger.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import d.b.a.b.d.n.s;

import app.clear.CookiesAdapter;
import app.console.data.ConsoleModel;
import app.console.data.LogEntry;
import app.floating.WebMenuFragment;
import app.main.MainActivity2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.popup.TutorialPopup;

/**
 * Panel listing the cookies stored for ConsoleModel's url, one row per parsed param under a
 * URL row and a hint row.
 */
public class CookiesFragment extends WebMenuFragment {

    public RecyclerView cookiesRecyclerView;
    public CookiesAdapter cookiesAdapter;
    public ConstraintLayout closeButton;

    /**
     * Receives the map from CookiesAdapter's showCookieData callback, which onViewCreated wires to
     * this method.
     */
    public void applyCookies(LinkedHashMap<String, String> data){

    }

    /**
     * Cookie Item list 생성
     * @return cookie item list
     */
    public ArrayList<LogEntry> getCookieItems(){
        // The first LogEntry argument is 1 for the URL row, 2 for the hint row and 3 for each
        // param row, in that order. The list therefore holds params.size() + 2 entries; for
        // example, 3 params give 5 rows.
        ArrayList<LogEntry> items = new ArrayList<>();
        int cookiesCount = ConsoleModel.ModelHolder.INSTANCE.params.size();
        items.add(new LogEntry(1, "URL", ConsoleModel.ModelHolder.INSTANCE.url));
        // Only whether any param exists picks the hint row's string and its boolean, false for
        // none and true otherwise.
        if(cookiesCount == 0) {
            items.add(new LogEntry(2, MainActivity2.instance.getString(R.string.cookies_add_data_info), false));
        }else{
            items.add(new LogEntry(2, MainActivity2.instance.getString(R.string.cookies_add_data_detail_info), true));
        }
        // Params follow the URL and hint rows in params index order, one row each.
        for(int i = 0; i < cookiesCount; i++){
            items.add(new LogEntry(3, ConsoleModel.ModelHolder.INSTANCE.params.get(i)));
        }
        return items;
    }

    /**
     * cookies 재등록
     */
    public void reloadCookies() {
        // Cookies are read again for the url string, so the rows reflect what CookieManager
        // holds for that URL at this moment.
        String params = CookieManager.getInstance().getCookie(ConsoleModel.ModelHolder.INSTANCE.url);
        // parseParams runs before getCookieItems so the rows are built from the params parsed from
        // this cookie string.
        ConsoleModel.ModelHolder.INSTANCE.parseParams(params);
        cookiesAdapter.items = getCookieItems();
        // The whole list object was replaced rather than edited, so every row is redrawn.
        cookiesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // contentLayout is assigned before super.onViewCreated runs, so it is already set during
        // the base class's handling.
        contentLayout = view.findViewById(R.id.cookies_layout);
        super.onViewCreated(view, savedInstanceState);

        //tutorial popup
        if(!s.a(MainActivity2.instance, "COOKIES_TUTORIAL", false) && !isPad){
            TutorialPopup.createAndShow(getParentFragmentManager(), "cookies");
            s.b(MainActivity2.instance, "COOKIES_TUTORIAL", true);
        }

        // cookies recycler setting
        cookiesAdapter = new CookiesAdapter(getCookieItems());
        cookiesRecyclerView = view.findViewById(R.id.cookiesRecycler);
        cookiesRecyclerView.setAdapter(cookiesAdapter);
        // The adapter only calls its listener, and this one forwards the map to applyCookies.
        cookiesAdapter.listener = new CookiesAdapter.CookiesListener() {
            @Override
            public void showCookieData(LinkedHashMap<String, String> data) {
                applyCookies(data);
            }
        };

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_cookies, container, false);
        // Touches that reach the root are consumed here instead of falling through to views behind
        // the panel.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return view;
    }
}
