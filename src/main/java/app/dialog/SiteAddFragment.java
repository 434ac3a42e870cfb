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

import b.a.a.a.a_2;

import c.k.a.c_2;
import c.k.a.j_2;

import d.b.a.b.d.n.s;

import app.main.MainActivity2;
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

import m.c0;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.DebugFragment$AddSiteClick$AddSiteCallback;

import ui.effects.DebouncedClickListener;

/**
 * Dialog for naming and adding the current page as a site. On confirm it chains three requests:
 * fetch a key, add the site with the encoded URL, then sync with the plain URL.
 */
public class SiteAddFragment extends c_2 {

    public static String DIALOG_TAG = "site_add_dialog";

    public EditText siteNameInput, siteUrlInput;
    public Button positiveButton, negativeButton;

    public String initialName, initialUrl, encKey;
    public View rootView;
    public boolean fromPad = false;
    public SiteAddListener listener = null;

    /**
     * rootView is used only when a session expires. initialName and initialUrl prefill the inputs,
     * and mFromPad chooses which screens are refreshed after a sync.
     */
    public SiteAddFragment(View rootView, String title, String url, boolean mFromPad) {
        this.rootView = rootView;
        this.initialName = title;
        this.initialUrl = url;
        this.fromPad = mFromPad;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.popup_site_add, container, false);
        i0.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        i0.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        // Only the two buttons close this dialog.
        i0.setCanceledOnTouchOutside(false);
        return root;
    }

    @Override
    public void a(View view, final Bundle savedInstanceState) {

        siteNameInput = (EditText) view.findViewById(R.id.site_name_input);
        siteUrlInput = (EditText) view.findViewById(R.id.site_url_input);
        // An empty name leaves the field as the layout defines it.
        if(initialName.length() != 0)
            siteNameInput.setText(initialName);
        siteUrlInput.setText(initialUrl);
        siteUrlInput.setEllipsize(TextUtils.TruncateAt.END);
        siteUrlInput.setSingleLine(true);
        positiveButton = (Button) view.findViewById(R.id.site_close_positive);
        negativeButton = (Button) view.findViewById(R.id.site_close_negative);

        positiveButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // All three requests take the same four leading arguments in this order.
                ApiClient.enqueue(MainActivity2.instance, ApiClient.getService(SiteAddFragment.this.v).getEncKey(s.a(MainActivity2.instance, "SESSION_ID", ""),
                                                               "a", s.a(MainActivity2.instance, "DEVICE_UUID", ""), s.a(MainActivity2.instance, "LANG", "")),
                        new ApiClient.ApiCallback() {

                            @Override
                            public void onSessionExpired() {
                                SiteAddFragment.this.a(false, false);
                                a_2.a(rootView).b();
                            }

                            @Override
                            public void onResponse(final c0<HashMap<String, Object>> responseMap) {
                                HashMap<String, Object> body = responseMap.b;
                                encKey = body.get("encKey").toString();
                                String url = "";
                                try {
                                    // If this throws, url stays empty and the add request below
                                    // still goes out with that value.
                                    url = n.a_2.a(initialUrl, encKey);
                                    url += url.replace("+", "%2b");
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
                                data.put("siteName", siteNameInput.getText());
                                data.put("siteUrl", url);

                                ApiClient.enqueue(MainActivity2.instance, ApiClient.getService(SiteAddFragment.this.v).addSite(s.a(MainActivity2.instance, "SESSION_ID", ""), "a", s.a(MainActivity2.instance, "DEVICE_UUID", ""),
                                s.a(MainActivity2.instance, "LANG", ""), data),
                                new ApiCallback() {
                                    @Override
                                    public void onResponse(final c0<HashMap<String, Object>> responseMap) {
                                        // resultCode may arrive as a number, so 3003.0 prints as
                                        // "3003.0" and becomes "3003" once ".0" is stripped. 3003
                                        // counts as failure here.
                                        if("3003".equals(responseMap.b.get("resultCode").toString().replace(".0", ""))) {
                                            Toast.makeText(MainActivity2.instance, MainActivity2.instance.getText(R.string.site_add_fail), Toast.LENGTH_SHORT).show();
                                        } else {
                                            HashMap<String, Object> data = new HashMap<String, Object>();
                                            // The sync request sends the unencoded URL, not the
                                            // one sent to addSite.
                                            data.put("siteUrl", initialUrl);
                                            ApiClient.enqueue(MainActivity2.instance, ApiClient.getService(SiteAddFragment.this.v).syncSite(s.a(MainActivity2.instance, "SESSION_ID", ""), "a", s.a(MainActivity2.instance, "DEVICE_UUID", ""),
                                                            s.a(MainActivity2.instance, "LANG", ""), data),
                                                    new ApiClient.ApiCallback() {

                                                        @Override
                                                        public void onResponse(final c0<HashMap<String, Object>> responseMap) {

                                                            if(fromPad) {
                                                                j_2 fragmentManager = MainActivity2.instance.f();
                                                                MenuFragment pauMenuFragment = (MenuFragment) fragmentManager.a("pad_menu");
                                                                // Pad screens are found by tag and updated only when
                                                                // present and x() holds.
                                                                if (pauMenuFragment != null && pauMenuFragment.x())
                                                                    pauMenuFragment.setMenuEnabled();
                                                                DebugPageFragment padMainFragment = (DebugPageFragment) fragmentManager.a("pad_main_web_fragment");
                                                                if (padMainFragment != null && padMainFragment.x())
                                                                    padMainFragment.siteAdded = true;
                                                            } else {
                                                                FloatingMenuManager.SingletonHolder.INSTANCE.resetMenus();
                                                                if(listener != null)
                                                                    ((DebugFragment$AddSiteClick$AddSiteCallback) listener).this$1.this$0.siteAdded = true;
                                                            }
                                                        }
                                                        @Override
                                                        public void onSessionExpired() {

                                                        }
                                                        @Override
                                                        public void onFailure(final Throwable err) {

                                                        }
                                                    }, false);
                                            // The success toast is shown at once and does not wait
                                            // for the sync to answer.
                                            Toast.makeText(MainActivity2.instance, MainActivity2.instance.getText(R.string.site_add_success), Toast.LENGTH_SHORT).show();
                                        }
                                        // After any addSite response the dialog closes. After a
                                        // network failure it stays open for another try.
                                        SiteAddFragment.this.a(false, false);
                                    }
                                    @Override
                                    public void onSessionExpired() {
                                        SiteAddFragment.this.a(false, false);
                                        a_2.a(rootView).b();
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
                SiteAddFragment.this.a(false, false);
            }
        });
    }

    /**
     * Holds no methods. A listener is used only through its cast to the concrete callback type.
     */
    public interface SiteAddListener {}
}
