package net.peltalor.mdebugger.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.Navigation;

import app.base.IntroFragment;

import net.peltalor.mdebugger.R;

public class PhoneSplashFragment extends IntroFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_intro, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * When stopped is already set, the animations stop and the navigation action to the URL list
     * runs.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (stopped) {
            // The animations ended while this page was not resumed, so the override below did not
            // navigate; this calls super.stopAnimations() directly and navigates once here.
            super.stopAnimations();

            Navigation.findNavController(rootView).navigate(R.id.action_splashFragment_to_urlListWBFragment, null);
        }
    }

    @Override
    public void stopAnimations() {
        super.stopAnimations();

        // Only a resumed page navigates here; otherwise onResume does it, so it runs once.
        if (isResumed()) Navigation.findNavController(rootView).navigate(R.id.action_splashFragment_to_urlListWBFragment, null);
    }
}
