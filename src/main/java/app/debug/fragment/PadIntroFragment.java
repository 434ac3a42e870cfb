/*
 * Inflates fragment_intro and, once the inherited animations are stopped, hides the activity's
 * splash_container and shows main_container.
 */
package app.debug.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.main.MainActivity2;
import app.base.IntroFragment;
import net.peltalor.mdebugger.R;

/**
 * Intro screen; swaps the splash container for the main container when done.
 */
public class PadIntroFragment extends IntroFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void stopAnimations() {
        super.stopAnimations();
        // Runs after super.stopAnimations, so the inherited stop logic completes before the splash
        // view is hidden. Both ids are looked up on MainActivity2.instance, not on this fragment's
        // view.
        MainActivity2.instance.findViewById(R.id.splash_container).setVisibility(View.GONE);
        MainActivity2.instance.findViewById(R.id.main_container).setVisibility(View.VISIBLE);

    }
}
