/*
 * Supplies one shared full-screen loading dialog whose window is tinted with the backDim color.
 * getInstance returns the object built by InstanceHolder. onCreateView sets the tint before
 * LoadingDialogFragment inflates the loading layout, starts its animation and blocks cancelling.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.peltalor.mdebugger.R;

public class BaseDialogFragment extends LoadingDialogFragment {

    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialised, which the JVM does once on first access,
         * so every getInstance call returns this same object.
         */
        public static final BaseDialogFragment instance = new BaseDialogFragment();
    }

    public static BaseDialogFragment getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.backDim)));

        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
}
