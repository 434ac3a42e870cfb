/*
 * Shows a full-screen, title-less dialog that plays the frame animation set as the background of
 * the loading image. The animation starts when the view is created and stops in dismiss. The user
 * cannot cancel the dialog with the back key or by touching outside it, so code must call dismiss
 * to close it.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import net.peltalor.mdebugger.R;

public class LoadingDialogFragment extends DialogFragment {

    public ImageView loadingImage;
    public AnimationDrawable animation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_loading, container, false);
        loadingImage = view.findViewById(R.id.loading_img);
        // The layout must give loading_img an AnimationDrawable background, or this cast throws.
        animation = (AnimationDrawable) loadingImage.getBackground();
        animation.start();

        setCancelable(false);

        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return view;
    }

    @Override
    public void dismiss() {
        // Null when dismiss runs before onCreateView, so the check avoids a crash.
        if (animation != null)
            animation.stop();
        super.dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
}
