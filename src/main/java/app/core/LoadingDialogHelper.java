/*
 * Shows and dismisses one shared loading dialog, reached through LoadingHolder.INSTANCE. show
 * builds a new untitled dialog on a transparent background only when none is currently showing, so
 * repeated calls do not stack dialogs. dismiss closes the dialog if it is showing.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import net.peltalor.mdebugger.R;

public class LoadingDialogHelper {
    public static class LoadingHolder { public static final LoadingDialogHelper INSTANCE = new LoadingDialogHelper(); }
    public Dialog dialog = null;

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show(Context context) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        // Back presses and outside taps cannot close it, so it stays up until dismiss is called.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
