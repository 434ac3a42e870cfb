/*
 * Phone URL-list screen that keeps JoinWebFragment's views and lifecycle unchanged and only
 * defines loadScript, the step that leaves this list for the debug screen.
 */
package net.peltalor.mdebugger.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.Navigation;

import app.base.JoinWebFragment;

import net.peltalor.mdebugger.R;

public class PhoneUrlListWBFragment extends JoinWebFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void loadScript(Bundle bundle) {
        // findNavController searches contentLayout and its parents, so that view must sit under a
        // NavHost. The bundle becomes the debug screen's arguments.
        Navigation.findNavController(contentLayout).navigate(R.id.action_urlListWBFragment_to_debugFragment, bundle);
    }
}
