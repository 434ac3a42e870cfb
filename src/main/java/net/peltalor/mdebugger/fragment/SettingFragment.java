/*
 * Builds a settings list of six AppHeader rows and shows it through a SettingsAdapter. An
 * ApiClient request fetches the latest OS version, and the response replaces the third row to show
 * it. onViewCreated enqueues the request and then fills settingItems, so the callback's set(2,
 * ...) depends on the list being filled by the time it runs. Views are found through findView,
 * which caches them by id until onDestroyView clears the cache.
 */
package net.peltalor.mdebugger.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import d.b.a.b.d.n.s;

import app.base.FlowFragment;
import app.clear.SettingsAdapter;
import app.console.data.AppHeader;
import app.main.ViewIds;
import app.network.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

import net.peltalor.mdebugger.BuildConfig;
import net.peltalor.mdebugger.R;

public class SettingFragment extends FlowFragment {

    // network
    public String osVersion = "";

    public ArrayList<AppHeader> settingItems = new ArrayList<>();
    public SettingsAdapter settingAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getView() is already set when onViewCreated runs, so findView can resolve the id here.
        contentLayout = (ConstraintLayout) findView(ViewIds.setting_layout);
        super.onViewCreated(view, savedInstanceState);

        // network request
        ApiClient.enqueueRequest(
                getActivity(),
                ApiClient.createApi(getParentFragmentManager()).getLastOsVersion(
                        "a",
                        s.a(getContext(), "DEVICE_UUID", ""),
                        s.a(getContext(), "LANG", "")
                ),
                new ApiClient.ApiCallback() {

                    @Override
                    public void onResponse(Response<HashMap<String, Object>> result) {
                        HashMap<String, Object> body = result.body();
                        // With no body or no lastOsVersion key the version stays "", so the row
                        // shows no version.
                        osVersion = body != null && body.get("lastOsVersion") != null ? String.valueOf(body.get("lastOsVersion")) : "";

                        // Index 2 is the version row, the third one added below. set keeps its
                        // position and needs the list to hold at least three items; for example, a
                        // lastOsVersion of "14" shows "14" as this row's third value.
                        settingItems.set(2, new AppHeader(
                                requireContext().getDrawable(R.drawable.icon_version),
                                getString(R.string.setting_ver, BuildConfig.VERSION_NAME),
                                osVersion));

                        // settingAdapter stays null when getContext() was null in onViewCreated,
                        // so both uses are guarded.
                        if (settingAdapter != null) {
                            settingAdapter.items = settingItems;
                        }
                        RecyclerView.Adapter recyclerAdapter = settingAdapter;
                        if (recyclerAdapter != null) {
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onSessionExpired() {}

                    @Override
                    public void onFailure(Throwable error) {
                    }
                },
                true
        );

        // The list field outlives the view, so clearing first keeps a recreated view from adding a
        // second set of six rows.
        settingItems.clear();
        settingItems.add(new AppHeader(
                requireContext().getDrawable(R.drawable.icon_qna),
                getString(R.string.setting_qna),
                ""));
        settingItems.add(new AppHeader(
                requireContext().getDrawable(R.drawable.icon_app_use),
                getString(R.string.setting_homepage),
                ""));
        // osVersion holds the last fetched value here, or "" before any response; the callback
        // replaces this row when one arrives.
        settingItems.add(new AppHeader(
                requireContext().getDrawable(R.drawable.icon_version),
                getString(R.string.setting_ver, BuildConfig.VERSION_NAME),
                osVersion));
        settingItems.add(new AppHeader(
                requireContext().getDrawable(R.drawable.icon_help),
                getString(R.string.setting_help),
                ""));
        settingItems.add(new AppHeader(
                requireContext().getDrawable(R.drawable.icon_app_use),
                getString(R.string.setting_guide),
                ""));
        settingItems.add(new AppHeader(
                requireContext().getDrawable(R.drawable.icon_license),
                getString(R.string.setting_license),
                ""));

        Context it = getContext();
        settingAdapter = null;
        // Without a context no adapter is made, and setAdapter receives null, so the list shows no
        // rows.
        if (it != null) {
            settingAdapter = new SettingsAdapter(settingItems, getParentFragmentManager(), it);
        }

        RecyclerView settingRecycler = (RecyclerView) findView(ViewIds.settingRecycler);
        settingRecycler.setAdapter(settingAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // The shared TouchConsumer consumes touches that reach the root, like the per-view
        // listeners in the other panels.
        view.setOnTouchListener(TouchConsumer.instance);
        return view;
    }

    /**
     * Maps Integer view ids to views. Raw types are used, and findView creates it on first use.
     */
    public HashMap viewCache;

    /**
     * Caches view lookups by id. When getView() is null it returns null and caches nothing.
     */
    public View findView(int arg) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A cached null counts as a miss, so an id that was not found is looked up again on the
        // next call.
        View view = (View) viewCache.get(Integer.valueOf(arg));
        if (view == null) {
            View view2 = getView();
            // getView() is null before onCreateView returns and after the view is destroyed;
            // nothing is cached then.
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(arg);
            viewCache.put(Integer.valueOf(arg), view);
        }
        return view;
    }

    public void clearViewCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is emptied with the view, so later lookups go back to getView() instead of returning
        // old views.
        clearViewCache();
    }
}
