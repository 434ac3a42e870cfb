/*
 * Handles the settings screen on top of SettingFragment: row clicks, its exits and a cache of
 * looked-up child views. onViewCreated fills contentLayout through findView and runs the base
 * setup. It then wires the close button, the adapter's row listener and a back callback, with
 * close and back both calling showFragmentByTag with "setting_fragment" and 1. The cache in
 * viewCache3 is emptied in onDestroyView and in clearViewCache.
 */
package app.debugger.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.clear.SettingsAdapter;
import app.base.FlowFragment;
import app.main.ViewIds;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.SettingFragment;

public final class SettingPage extends SettingFragment {
    /**
     * Rows at positions 4 and 5 open the screens tagged "app_help_fragment" and
     * "open_license_fragment" with no arguments. Any other position does nothing.
     */
    public SettingsAdapter.OnItemClickListener rowClickListener = new SettingsAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            switch (position) {
                case 4:
                    FlowFragment.addFragment(
                            getActivity(),
                            R.id.activity_layout,
                            "app_help_fragment",
                            null,
                            false,
                            0
                    );
                    break;
                case 5:
                    FlowFragment.addFragment(
                            getActivity(),
                            R.id.activity_layout,
                            "open_license_fragment",
                            null,
                            false,
                            0
                    );
                    break;
            }
        }
    };
    /**
     * Raw map from a view id, boxed as an Integer, to the View found for it. It is created lazily
     * on the first findView call.
     */
    public HashMap viewCache3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Looks a view up under the fragment's root view and caches it by id
    @Override
    public View findView(int viewId) {
        if (this.viewCache3 == null) {
            this.viewCache3 = new HashMap();
        }

        View view = (View) this.viewCache3.get(viewId);
        // A miss, including an earlier lookup that stored null, falls through to a fresh search.
        // Before the view exists, getView() returns null and the method returns null without
        // caching anything.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(viewId);
            this.viewCache3.put(viewId, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing here drops references into the destroyed hierarchy. After the view is
        // recreated, findView then searches the new hierarchy instead of returning old views.
        if (this.viewCache3 != null) {
            this.viewCache3.clear();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Looked up through findView before super, so the field is set during the base setup.
        // getView() must already return the root at this point, or the lookup yields null.
        this.contentLayout = (ConstraintLayout) this.findView(ViewIds.setting_layout);
        super.onViewCreated(view, savedInstanceState);
        View r = view.findViewById(R.id.title_bar_close);

        ((ImageView) r).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FlowFragment.showFragmentByTag(
                        getActivity(),
                        "setting_fragment",
                        1
                );
            }
        });
        // The row listener is attached only if the base setup left settingAdapter non-null.
        // Otherwise this page adds no handling for row taps.
        if (this.settingAdapter != null) {
            this.settingAdapter.listener = this.rowClickListener;
        }

        ComponentActivity activity = this.requireActivity();

        OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();

        // The back logic lives in a local Kotlin Function1 whose invoke returns Unit.INSTANCE. The
        // callback below creates a new instance on each press and calls it.
        class BackAction implements Function1<OnBackPressedCallback, Unit> {
            @Override
            public Unit invoke(OnBackPressedCallback receiver) {
                FlowFragment.showFragmentByTag(
                        getActivity(),
                        "setting_fragment",
                        1
                );

                return Unit.INSTANCE;
            }
        }

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                new BackAction().invoke(this);
            }
        };
        dispatcher.addCallback(this, callback);
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache3 != null) {
            this.viewCache3.clear();
        }
    }
}
