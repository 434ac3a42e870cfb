package net.peltalor.mdebugger.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.a.a.a.a_2;

import app.base.IntroFragment;

import net.peltalor.mdebugger.R;

public class PhoneSplashFragment extends IntroFragment {

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_intro, container, false);
        return root;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
    }

    /**
     * When stopped is already set, the animations stop and the navigation action to the URL list
     * runs.
     */
    @Override
    public void C() {
        super.C();

        if (stopped) {
            // This calls super.stopAnimations() directly, so the override below does not run the
            // navigation a second time.
            super.stopAnimations();

            a_2.a(rootView).a(R.id.action_splashFragment_to_urlListWBFragment, null);
        }
    }

    @Override
    public void stopAnimations() {
        super.stopAnimations();

        a_2.a(rootView).a(R.id.action_splashFragment_to_urlListWBFragment, null);
    }
}
