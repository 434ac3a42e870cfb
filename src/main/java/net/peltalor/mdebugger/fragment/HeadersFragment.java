/*
 * Shows the request history kept in the shared ConsoleModel instance as two linked lists. urlList
 * feeds a UrlAdapter with one url per history entry. sectionList feeds a HeadersDataAdapter with
 * General, Response Headers and Request Headers sections built from entry 0. onViewCreated builds
 * both lists and both adapters. refreshHeaders later rebuilds the url list on the UI thread, so it
 * needs onViewCreated to have run. A zoom button animates the preview pane's width.
 */
package net.peltalor.mdebugger.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.clear.HeadersDataAdapter;
import app.clear.UrlAdapter;
import app.console.data.ConsoleModel;
import app.floating.WebMenuFragment;
import app.main.MainActivity2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.peltalor.mdebugger.R;

public class HeadersFragment extends WebMenuFragment {

    public ConstraintLayout closeButton;

    /**
     * Each map holds "title", the section name, and "data", that section's key/value map.
     */
    public ArrayList<Map<String, Object>> sectionList = new ArrayList<>();
    public RecyclerView dataRecyclerView;
    public HeadersDataAdapter dataAdapter;
    public RecyclerView urlRecyclerView;
    /**
     * One map per history entry, holding only a "url" key, at the same index as its entry.
     */
    public ArrayList<Map<String, String>> urlList = new ArrayList<>();
    public UrlAdapter urlAdapter;

    public ConstraintLayout previewLayout;
    public ConstraintLayout.LayoutParams previewLayoutParams;
    public ImageView previewZoom;

    // 헤더 창 수정
    public void refreshHeaders(){
        // The adapters are changed on the UI thread, so this method can be called from any thread.
        MainActivity2.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // urlList is emptied and refilled, then assigned to urlAdapter.items, so the
                // adapter shows the current history whatever list it held before.
                urlList.clear();
                for (int i = 0; i < ConsoleModel.ModelHolder.INSTANCE.history.size(); i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("url", ConsoleModel.ModelHolder.INSTANCE.getRequest(i).get("url"));
                    // i always equals the current size here, so add(i, map) appends and index i
                    // matches history entry i.
                    urlList.add(i, map);
                }
                urlAdapter.icon = MainActivity2.instance.getDrawable(R.drawable.saved_items);
                urlAdapter.items = urlList;
                urlAdapter.notifyDataSetChanged();

                // This method does not rebuild sections. With no history they are emptied;
                // otherwise they keep what onViewCreated built from entry 0.
                if(urlList.isEmpty()){
                    sectionList.clear();
                }
                dataAdapter.items = sectionList;
                dataAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        contentLayout = view.findViewById(R.id.headers_layout);
        super.onViewCreated(view, savedInstanceState);

        // preview layout
        previewLayout = view.findViewById(R.id.headers_preview_layout);
        // One LayoutParams object is kept in the field and changed in place by both zoom
        // animations.
        previewLayoutParams = (ConstraintLayout.LayoutParams) previewLayout.getLayoutParams();

        // preview zoom button
        previewZoom = view.findViewById(R.id.headers_preview_zoom);
        previewZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means zoomed. Selecting animates matchConstraintPercentWidth from 0.7 to 0.3,
                // deselecting animates it back, and each takes 300 ms.
                if(previewZoom.isSelected()){
                    previewZoom.setSelected(false);

                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.3f, 0.7f);
                    valueAnimator.setDuration(300);
                    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            float animatedValue = (float) animator.getAnimatedValue();
                            previewLayoutParams.matchConstraintPercentWidth = animatedValue;

                            // The params are set again on every frame so the layout picks up each
                            // new value of matchConstraintPercentWidth.
                            previewLayout.setLayoutParams(previewLayoutParams);
                        }
                    });
                    valueAnimator.start();
                }else{
                    previewZoom.setSelected(true);

                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.7f, 0.3f);
                    valueAnimator.setDuration(300);
                    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            float animatedValue = (float) animator.getAnimatedValue();
                            previewLayoutParams.matchConstraintPercentWidth = animatedValue;

                            previewLayout.setLayoutParams(previewLayoutParams);
                        }
                    });
                    valueAnimator.start();
                }
            }
        });

        // url list setting
        urlList.clear();
        // Same fill as refreshHeaders, done directly because onViewCreated already runs on the
        // main thread.
        for(int i = 0; i < ConsoleModel.ModelHolder.INSTANCE.history.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("url", ConsoleModel.ModelHolder.INSTANCE.getRequest(i).get("url"));
            urlList.add(i, map);
        }
        urlRecyclerView = view.findViewById(R.id.headersUrlRecyclerView);
        // The saved_items drawable is passed as the icon here and set again by refreshHeaders.
        urlAdapter = new UrlAdapter(MainActivity2.instance.getDrawable(R.drawable.saved_items), urlList);
        urlRecyclerView.setAdapter(urlAdapter);

        // data section list setting
        // With no request only the sections are skipped; the adapters below still exist.
        if(ConsoleModel.ModelHolder.INSTANCE.getRequest(0) != null) {

        // The General section takes url and method from request 0 and status from response 0.
        // Status falls back to "" when response 0 is missing.
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        data.put("url", ConsoleModel.ModelHolder.INSTANCE.getRequest(0).get("url"));
        data.put("method", ConsoleModel.ModelHolder.INSTANCE.getRequest(0).get("method"));
        if(ConsoleModel.ModelHolder.INSTANCE.getResponse(0) != null) {
            // isEmpty is called on the status value directly, so a non-null response 0 must
            // contain a "status" entry.
            if(!ConsoleModel.ModelHolder.INSTANCE.getResponse(0).get("status").isEmpty()) {
                data.put("status", ConsoleModel.ModelHolder.INSTANCE.getResponse(0).get("status"));
            }else{
                data.put("status", "");
            }
        }else{
            data.put("status", "");
        }

        // A new list replaces the field here, and dataAdapter is created only afterwards, so it
        // receives this list.
        sectionList = new ArrayList<>();
        Map<String, Object> sectionMap1 = new HashMap<>();
        sectionMap1.put("title", "General");
        sectionMap1.put("data", data);
        sectionList.add(sectionMap1);

        Map<String, Object> sectionMap2 = new HashMap<>();
        sectionMap2.put("title", "Response Headers");
        sectionMap2.put("data", ConsoleModel.ModelHolder.INSTANCE.getResponse(0));
        // Response Headers is added only when response 0 exists. A request without a response
        // gives two sections, General then Request Headers; with both, there are three.
        if(sectionMap2.get("data") != null)
            sectionList.add(sectionMap2);

        Map<String, Object> sectionMap3 = new HashMap<>();
        sectionMap3.put("title", "Request Headers");
        // This section shows request 0's whole map, including the url and method keys also shown
        // under General.
        sectionMap3.put("data", ConsoleModel.ModelHolder.INSTANCE.getRequest(0));
        sectionList.add(sectionMap3);
        }

        dataRecyclerView = view.findViewById(R.id.headerDataRecycler);
        // Created even when no request exists, then holding the field's initial empty list, so
        // refreshHeaders always has an adapter to update.
        dataAdapter = new HeadersDataAdapter(sectionList);
        dataRecyclerView.setAdapter(dataAdapter);

        // listener
        urlAdapter.listener = new UrlAdapter.UrlListener() {
            @Override
            public HeadersFragment getFragment() {
                // HeadersFragment.this is the outer fragment, not the anonymous listener.
                return HeadersFragment.this;
            }
        };

        dataAdapter.listener = new HeadersDataAdapter.HeadersListener() {
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_headers, container, false);
        // Touches that reach the root are consumed rather than passed to views behind the panel.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return view;
    }
}
