/*
 * Reuses OpenLicenseFragment's view and content and adds a title bar in BACK mode. Its left button
 * shows the fragment tagged "pad_open_license_fragment" through FlowFragment. The inherited
 * onViewCreated runs first, so the title bar is configured on a view whose content is already set
 * up.
 */
package app.debug.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.main.MainActivity2;
import app.base.FlowFragment;
import ui.effects.DebouncedClickListener;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.OpenLicenseFragment;
import net.peltalor.mdebugger.pad.fragment.TitleBar;

/**
 * License-list screen – uses the shared OpenLicenseFragment content.
 */
public class LicenseFragment extends OpenLicenseFragment {

    /**
     * Found in onViewCreated and null until then.
     */
    public TitleBar titleBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar = view.findViewById(R.id.title_bar);
        titleBar.setTitleWithMode(
                MainActivity2.instance.getString(R.string.title_license),
                TitleBar.Mode.BACK.value);

        titleBar.setLeftButtonListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                FlowFragment.showFragmentByTag(
                        MainActivity2.instance,
                        "pad_open_license_fragment",
                        3);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Delegates entirely to OpenLicenseFragment, so the layout comes from the parent's
        // inflation.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
