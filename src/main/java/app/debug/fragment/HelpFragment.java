/*
 * Two-pane wrapper around the shared app help screen. After the base view setup, it adds a
 * back-mode title bar with the help title. The back button passes this page's tag to
 * FlowFragment.showFragmentByTag with mode 3.
 */
package app.debug.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.main.MainActivity2;
import app.base.FlowFragment;
import ui.effects.DebouncedClickListener;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.AppHelpFragment;
import net.peltalor.mdebugger.pad.fragment.TitleBar;

public class HelpFragment extends AppHelpFragment {
    public TitleBar titleBar;

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // The base setup runs before the title bar is looked up and configured.
        super.onViewCreated(v, savedInstanceState);
        //title bar
        titleBar = v.findViewById(R.id.title_bar);
        titleBar.setTitleWithMode(MainActivity2.instance.getString(R.string.title_help), TitleBar.Mode.BACK.value);
        titleBar.setLeftButtonListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                FlowFragment.showFragmentByTag(MainActivity2.instance, "pad_app_help_fragment", 3);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
