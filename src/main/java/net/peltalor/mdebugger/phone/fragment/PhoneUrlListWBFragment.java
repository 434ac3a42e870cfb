package net.peltalor.mdebugger.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.a.a.a.a_2;

import app.base.JoinWebFragment;

import net.peltalor.mdebugger.R;

public class PhoneUrlListWBFragment extends JoinWebFragment {

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.a(inflater, container, savedInstanceState);
    }

    @Override
    public void C() {
        super.C();
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
    }


    /**
     * The given bundle is passed as the arguments of the navigation action to the debug screen.
     * The other overrides only delegate.
     */
    @Override
    public void loadScript(Bundle bundle) {
        a_2.a(urlListRootView).a(R.id.action_urlListWBFragment_to_debugFragment, bundle);
    }
}
