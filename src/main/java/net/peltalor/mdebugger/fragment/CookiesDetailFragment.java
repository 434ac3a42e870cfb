/*
 * Shows a cookie map, passed in as the "dataList" argument, as a list of name/value rows. onCreate
 * reads the map. onViewCreated copies each entry into cookieItems and hands that list to a
 * CookiesDetailAdapter. Row clicks are accepted but do nothing.
 */
package net.peltalor.mdebugger.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.clear.CookiesDetailAdapter;
import app.base.FlowFragment;
import app.console.data.NameValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.peltalor.mdebugger.R;

public class CookiesDetailFragment extends FlowFragment {
  public ConstraintLayout layout;
  public ImageView icon;
  public RecyclerView detailRecycler;
  public CookiesDetailAdapter detailAdapter;
  public LinkedHashMap<String, String> cookies;
  /**
   * Rebuilt in every onViewCreated. It is cleared first, so a recreated view doesn't duplicate
   * rows.
   */
  public ArrayList<NameValue> cookieItems = new ArrayList<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Callers must pass a "dataList" map. Without arguments, cookies stays null and the loop in
    // onViewCreated throws.
    if (getArguments() != null) {
      this.cookies = (LinkedHashMap) getArguments().getSerializable("dataList");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_cookies_detail, container, false);

    // Consumes every touch on the root so it doesn't reach the screen beneath.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
      }
    });
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    contentLayout = (ConstraintLayout) view.findViewById(R.id.cookies_detail_layout);
    super.onViewCreated(view, savedInstanceState);

    this.cookieItems.clear();
    // A LinkedHashMap keeps insertion order, so rows appear in the order the caller added the
    // cookies.
    for (String key : this.cookies.keySet()) {
      String value = (String) this.cookies.get(key);
      this.cookieItems.add(new NameValue(key, value));
    }

    detailAdapter = new CookiesDetailAdapter(cookieItems);
    detailRecycler = view.findViewById(R.id.cookiesDetailRecycler);
    detailRecycler.setAdapter(detailAdapter);
    detailAdapter.listener = new CookiesDetailAdapter.DetailListener() {
      @Override
      public void onDetailClick(NameValue nameValue, boolean longClicked) {
      }
    };
  }
}
