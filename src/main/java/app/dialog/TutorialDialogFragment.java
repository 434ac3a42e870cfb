/*
 * A borderless, transparent dialog that offers three tutorial guides. onCreateView prepares the
 * dialog window and inflates the guide layout using the inflater of MainActivity2.instance.
 * onViewCreated wires the three guide images to this fragment's onClick and wires the close area
 * to dismiss. onClick maps the tapped image to a tutorial type and opens TutorialPopup on the
 * parent fragment manager, leaving this dialog open.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.main.MainActivity2;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.popup.TutorialPopup;

public final class TutorialDialogFragment extends DialogFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle("tutorial_guide_dialog");
        }

        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            Window window = dialog2.getWindow();
            if (window != null) {
                // requestFeature only takes effect before the window's content is set, so it must
                // run here in onCreateView.
                window.requestFeature(Window.FEATURE_NO_TITLE);
            }
        }

        Dialog dialog3 = getDialog();
        if (dialog3 != null) {
            Window window2 = dialog3.getWindow();
            if (window2 != null) {
                // Fully transparent, so only the inflated layout's own shapes are
                // visible.
                window2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        // MainActivity2.instance must be non-null when the view is created; the inflater passed in
        // is not used.
        Activity activity = MainActivity2.instance;

        LayoutInflater layoutInflater = activity.getLayoutInflater();

        // With this two-argument inflate, a non-null container gets the layout attached to it and
        // is itself returned.
        return layoutInflater.inflate(R.layout.popup_setting_icon_guide, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ImageView htmlGuideBtn = view.findViewById(R.id.popup_html_guide);
        ImageView consoleGuideBtn = view.findViewById(R.id.popup_console_guide);
        ImageView cookiesGuideBtn = view.findViewById(R.id.popup_cookies_guide);
        ConstraintLayout layoutSettingPopupClose = view.findViewById(R.id.setting_popup_close_layout);

        // All three guides share the onClick method below and are told apart by view id.
        htmlGuideBtn.setOnClickListener(this);
        consoleGuideBtn.setOnClickListener(this);
        cookiesGuideBtn.setOnClickListener(this);

        layoutSettingPopupClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The close area only dismisses the dialog and opens no tutorial.
                TutorialDialogFragment.this.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            FragmentManager manager;
            String type;

            // For example, the cookies image gives type "cookies" and the HTML image gives
            // "default"; any other id returns without opening a popup.
            switch (v.getId()) {
                case R.id.popup_html_guide:
                    manager = getParentFragmentManager();
                    type = "default";

                    break;
                case R.id.popup_console_guide:
                    manager = getParentFragmentManager();
                    type = "console";

                    break;
                case R.id.popup_cookies_guide:
                    manager = getParentFragmentManager();
                    type = "cookies";

                    break;
                default:
                    return;
            }
            // The popup opens on the same manager that hosts this dialog, so it is a sibling of
            // this fragment, not a child.
            TutorialPopup.createAndShow(manager, type);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
