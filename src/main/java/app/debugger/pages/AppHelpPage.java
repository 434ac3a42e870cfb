/*
 * Adds close-button and system-back handling to the help screen that AppHelpFragment provides.
 * After the base view setup runs, the title-bar close button and a back callback both call
 * FlowFragment.showFragmentByTag with the tag "app_help_fragment" and 1, so both exits behave the
 * same way.
 */
package app.debugger.pages;

import androidx.activity.OnBackPressedCallback;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.FlowFragment;
import app.main.MainActivity2;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.AppHelpFragment;

public class AppHelpPage extends AppHelpFragment {
    /**
     * Title-bar close view. It is assigned only after super.onViewCreated, so it stays null until
     * the view exists.
     */
    public ConstraintLayout closeButton;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        closeButton = view.findViewById(R.id.title_bar_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlowFragment.showFragmentByTag(
                        MainActivity2.instance,
                        "app_help_fragment",
                        1
                );
            }
        });

        // The callback is registered with this fragment as its lifecycle owner. It therefore
        // intercepts back only while the fragment is started, and the dispatcher drops it when the
        // fragment is destroyed.
        OnBackPressedCallback backPressCallBack = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FlowFragment.showFragmentByTag(
                        MainActivity2.instance,
                        "app_help_fragment",
                        1
                );

            }
        };

        // 实现页面back
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressCallBack);
    }
}
