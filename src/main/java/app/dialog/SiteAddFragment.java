/*
 * Shows a dialog for saving the current site under an editable name. Confirming runs three chained
 * server calls through ApiClient: fetch an encryption key, send the name with the URL encrypted
 * under that key, and, unless the add result code matches the rejection value, send a sync with
 * the plain URL. After the sync answers, pad screens are updated through fragments found by tag,
 * or the floating menus are reset and listener is told. Session expiry on the first two calls
 * dismisses the dialog and hands off to DebugStateCallback for the fragment that owns rootView.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import d.b.a.b.d.n.s;

import app.main.MainActivity2;
import app.base.DebugStateCallback;
import app.debug.fragment.DebugPageFragment;
import app.debug.fragment.MenuFragment;
import app.floating.FloatingMenuManager;
import app.network.ApiClient;
import app.network.ApiClient.ApiCallback;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import retrofit2.Response;

import net.peltalor.mdebugger.R;

import ui.effects.DebouncedClickListener;

public class SiteAddFragment extends DialogFragment {

    public static String DIALOG_TAG = "site_add_dialog";

    public EditText siteNameInput, siteUrlInput;
    public Button positiveButton, negativeButton;

    /**
     * initialName and initialUrl come from the constructor; encKey is filled from the key response
     * just before the URL is encrypted with it.
     */
    public String initialName, initialUrl, encKey;
    /**
     * On session expiry FragmentManager.findFragment(rootView) looks up the fragment owning this
     * view for DebugStateCallback, so it must be part of a fragment's view hierarchy or that
     * lookup throws.
     */
    public View rootView;
    /**
     * Chooses what is updated after the sync: pad fragments found by tag when true, the floating
     * menus and listener when false.
     */
    public boolean fromPad = false;
    /**
     * Optional; when null the non-pad path only resets the floating menus.
     */
    public SiteAddListener listener = null;

    /**
     * Values are only stored here and applied in onViewCreated.
     */
    public SiteAddFragment(View rootView, String title, String url, boolean mFromPad) {
        this.rootView = rootView;
        this.initialName = title;
        this.initialUrl = url;
        this.fromPad = mFromPad;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.popup_site_add, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not close it, so the user leaves through the two buttons.
        getDialog().setCanceledOnTouchOutside(false);
        return root;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {

        siteNameInput = (EditText) view.findViewById(R.id.site_name_input);
        siteUrlInput = (EditText) view.findViewById(R.id.site_url_input);
        // An empty title leaves the name field as laid out; initialName must not be null, since
        // length() is called on it.
        if(initialName.length() != 0)
            siteNameInput.setText(initialName);
        siteUrlInput.setText(initialUrl);
        // A long URL stays on one line and is cut with an ellipsis at its end.
        siteUrlInput.setEllipsize(TextUtils.TruncateAt.END);
        siteUrlInput.setSingleLine(true);
        positiveButton = (Button) view.findViewById(R.id.site_close_positive);
        negativeButton = (Button) view.findViewById(R.id.site_close_negative);

        positiveButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Starts the chain; the add request is made only inside this callback and the sync
                // only inside the add callback, so the order is always key, add, sync.
                ApiClient.enqueueRequest(MainActivity2.instance, ApiClient.createApi(getParentFragmentManager()).getEncKey(s.a(MainActivity2.instance, "SESSION_ID", ""),
                                                               "a", s.a(MainActivity2.instance, "DEVICE_UUID", ""), s.a(MainActivity2.instance, "LANG", "")),
                        new ApiClient.ApiCallback() {

                            @Override
                            public void onSessionExpired() {
                                SiteAddFragment.this.dismiss();
                                new DebugStateCallback(FragmentManager.findFragment(rootView)).onSessionExpired();
                            }

                            @Override
                            public void onResponse(final Response<HashMap<String, Object>> responseMap) {
                                HashMap<String, Object> body = responseMap.body();
                                // A null body or a missing encKey entry throws
                                // NullPointerException here, before anything is sent.
                                encKey = body.get("encKey").toString();
                                String url = "";
                                try {
                                    url = app.network.SiteUrlCipher.encrypt(initialUrl, encKey);
                                    // A plus sign is escaped as "%2b" so it is not read as a space
                                    // when the value is URL-decoded; if encryption throws, url
                                    // stays empty and is sent that way.
                                    url = url.replace("+", "%2b");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                } catch (NoSuchPaddingException e) {
                                    e.printStackTrace();
                                } catch (InvalidKeyException e) {
                                    e.printStackTrace();
                                } catch (InvalidAlgorithmParameterException e) {
                                    e.printStackTrace();
                                } catch (IllegalBlockSizeException e) {
                                    e.printStackTrace();
                                } catch (BadPaddingException e) {
                                    e.printStackTrace();
                                }

                                HashMap<String, Object> data = new HashMap<String, Object>();
                                // siteName holds the EditText's Editable rather than a String.
                                data.put("siteName", siteNameInput.getText());
                                data.put("siteUrl", url);

                                ApiClient.enqueueRequest(MainActivity2.instance, ApiClient.createApi(getParentFragmentManager()).addSite(s.a(MainActivity2.instance, "SESSION_ID", ""), "a", s.a(MainActivity2.instance, "DEVICE_UUID", ""),
                                s.a(MainActivity2.instance, "LANG", ""), data),
                                new ApiCallback() {
                                    @Override
                                    public void onResponse(final Response<HashMap<String, Object>> responseMap) {
                                        // A numeric result whose string form is "3003.0" becomes
                                        // "3003" after removing ".0", so both spellings match and
                                        // show the failure toast with no sync.
                                        if("3003".equals(responseMap.body().get("resultCode").toString().replace(".0", ""))) {
                                            Toast.makeText(MainActivity2.instance, MainActivity2.instance.getText(R.string.site_add_fail), Toast.LENGTH_SHORT).show();
                                        } else {
                                            HashMap<String, Object> data = new HashMap<String, Object>();
                                            // The sync sends the plain initialUrl, not the
                                            // encrypted form used for the add.
                                            data.put("siteUrl", initialUrl);
                                            ApiClient.enqueueRequest(MainActivity2.instance, ApiClient.createApi(getParentFragmentManager()).syncSite(s.a(MainActivity2.instance, "SESSION_ID", ""), "a", s.a(MainActivity2.instance, "DEVICE_UUID", ""),
                                                            s.a(MainActivity2.instance, "LANG", ""), data),
                                                    new ApiClient.ApiCallback() {

                                                        @Override
                                                        public void onResponse(final Response<HashMap<String, Object>> responseMap) {

                                                            if(fromPad) {
                                                                FragmentManager fragmentManager = MainActivity2.instance.getSupportFragmentManager();
                                                                MenuFragment menuFragment = (MenuFragment) fragmentManager.findFragmentByTag("pad_menu");
                                                                // Pad screens are found by tag and updated only when
                                                                // present and added.
                                                                if (menuFragment != null && menuFragment.isAdded())
                                                                    menuFragment.setMenuEnabled();
                                                                DebugPageFragment padMainFragment = (DebugPageFragment) fragmentManager.findFragmentByTag("pad_main_web_fragment");
                                                                if (padMainFragment != null && padMainFragment.isAdded())
                                                                    padMainFragment.siteAdded = true;
                                                            } else {
                                                                // Non-pad path: the floating menus are rebuilt, then
                                                                // the listener, if set, is told.
                                                                FloatingMenuManager.SingletonHolder.INSTANCE.resetMenus();
                                                                if(listener != null)
                                                                    listener.onSiteAdded();
                                                            }
                                                        }
                                                        // Session expiry and failure of the sync take no
                                                        // action and show nothing.
                                                        @Override
                                                        public void onSessionExpired() {

                                                        }
                                                        @Override
                                                        public void onFailure(final Throwable err) {

                                                        }
                                                    }, false);
                                            // Shown as soon as enqueueRequest returns, before this
                                            // code sees the sync answer.
                                            Toast.makeText(MainActivity2.instance, MainActivity2.instance.getText(R.string.site_add_success), Toast.LENGTH_SHORT).show();
                                        }
                                        // Reached after either add outcome, rejected or accepted;
                                        // add onFailure below shows a toast but keeps the dialog
                                        // open.
                                        SiteAddFragment.this.dismiss();
                                    }
                                    @Override
                                    public void onSessionExpired() {
                                        SiteAddFragment.this.dismiss();
                                        new DebugStateCallback(FragmentManager.findFragment(rootView)).onSessionExpired();
                                    }
                                    @Override
                                    public void onFailure(final Throwable err) {
                                        Toast.makeText(MainActivity2.instance, MainActivity2.instance.getText(R.string.site_add_fail), Toast.LENGTH_SHORT).show();
                                    }
                              }, true);
                           }
                           @Override
                           public void onFailure(final Throwable err) {
                                Toast.makeText(MainActivity2.instance, MainActivity2.instance.getText(R.string.site_add_fail), Toast.LENGTH_SHORT).show();
                           }
                        }, true);
            }
        });

        negativeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Cancel only closes the dialog; no request is sent.
                SiteAddFragment.this.dismiss();
            }
        });
    }

    /**
     * Told after the sync answers, so the page that opened the dialog can turn its tools on.
     */
    public interface SiteAddListener {
        void onSiteAdded();
    }
}
