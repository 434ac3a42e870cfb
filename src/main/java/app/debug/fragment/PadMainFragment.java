/*
 * Main pad screen built on JoinWebFragment. Once the base view exists, it switches the activity to
 * the normal layout mode. loadScript adds a separate web fragment, tagged "pad_main_web_fragment",
 * into the left container with the given bundle, and the remaining overrides only delegate to the
 * base class.
 */
package app.debug.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.FlowFragment;
import app.base.JoinWebFragment;
import app.main.MainActivity2;

import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.R;

public class PadMainFragment extends JoinWebFragment {

    /**
     * MainActivity2.instance is cast to MainActivity here, so the running activity must be that
     * subclass or the cast throws.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) MainActivity2.instance).setLayoutMode(MainActivity.LayoutMode.NORMAL.code);
    }

    @Override
    public void loadScript(final Bundle bundle) {
        // The web content goes into R.id.left_container as its own fragment rather than into this
        // fragment's view, and the bundle is passed through unchanged.
        FlowFragment.addFragment(MainActivity2.instance, R.id.left_container, "pad_main_web_fragment", bundle, false, 4);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup container, final Bundle savedInstanceState) {
        return super.onCreateView(layoutInflater, container, savedInstanceState);
    }
}
