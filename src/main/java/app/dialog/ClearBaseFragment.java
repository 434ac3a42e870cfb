/*
 * Provides a title-less transparent dialog with a close button and the clearing actions it offers.
 * clearCookies removes WebView cookies and the model's params. clearCacheAndHistory also empties
 * the shared ConsoleModel and the WebView cache and history. Each ends in clearWithToast, which
 * shows a toast and closes the dialog, and subclasses fill items and wire recycler and adapter.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;

import d.b.a.b.d.n.s;

import app.main.MainActivity2;
import app.clear.ClearAdapter;
import app.console.data.ConsoleModel;
import app.console.data.IconLabel;
import app.console.data.ReceiveCallback;
import ui.effects.Flags;
import app.floating.FloatingMenuManager;

import net.peltalor.mdebugger.R;

import java.util.ArrayList;

public class ClearBaseFragment extends DialogFragment {

    public Button closeButton;
    public RecyclerView recycler;

    /**
     * Left empty here; a subclass fills it and hands it to the adapter.
     */
    public ArrayList<IconLabel> items = new ArrayList<>();
    public ClearAdapter adapter;

    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window features must be requested before content is set on the dialog window, which is
        // why this runs before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.popup_clear, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        closeButton = view.findViewById(R.id.clear_btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearBaseFragment.this.dismiss();
            }
        });
    }

    /**
     * Needs webView assigned first. clearWithToast has already dismissed the dialog before the
     * WebView is cleared, but the held reference keeps the later steps working.
     */
    public void clearCacheAndHistory(String str) {
        ConsoleModel.ModelHolder.INSTANCE.clearAll();
        // "All" takes the cookies too (the pages refreshed after it reload their cookie lists).
        CookieManager.getInstance().removeAllCookies(new ReceiveCallback(ConsoleModel.ModelHolder.INSTANCE));
        ConsoleModel.ModelHolder.INSTANCE.params.clear();
        clearWithToast(str, true);

        webView.clearCache(true);
        webView.clearHistory();

        // On a phone the back button hides, since the WebView has no history left.
        if (!s.b(MainActivity2.instance)) {
            FloatingMenuManager.SingletonHolder.INSTANCE.setExpanded(false);
        }

        Flags.enabled = true;
    }

    public void clearCookies(String str) {
        ConsoleModel model = ConsoleModel.ModelHolder.INSTANCE;
        CookieManager.getInstance().removeAllCookies(new ReceiveCallback(model));
        model.params.clear();

        clearWithToast(str, true);
    }

    public void clearWithToast(String text, boolean normal) {
        // Drops every "Clear " occurrence, so a label such as "Clear Cookies" appears as "Cookies"
        // in the toast.
        text = text.replace("Clear ", "");

        // Picks the clear_toast message when normal is true and clear_toast_null otherwise; both
        // callers here pass true.
        if (normal) {
            Toast.makeText(MainActivity2.instance, MainActivity2.instance.getString(R.string.clear_toast, text), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MainActivity2.instance, MainActivity2.instance.getString(R.string.clear_toast_null, text), Toast.LENGTH_SHORT).show();
        }

        dismiss();
    }
}
