package pad.fragment.tools;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.FlowFragment;
import app.console.data.ConsoleModel;
import app.main.MainActivity2;
import app.network.ApiClient;
import ui.effects.DebouncedClickListener;

import d.b.a.b.d.n.s;

import retrofit2.Response;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.popup.CommonPopup;

import java.util.HashMap;

public class PopupWebFragment extends FlowFragment {
   /**
    * Static, so the listeners, clients and bridge runnables all reach the most recently created
    * popup WebView rather than one tied to their own instance.
    */
   public static WebView webView;
   public CommonPopup popup;
   /**
    * Window-creation message taken from FlowFragment.pendingMessage; its obj is cast to a
    * WebViewTransport at the end of onViewCreated.
    */
   public Message resultMessage;
   public ConstraintLayout closeButton;

   public String url;
   public WebSettings settings;

   @Override
   public void onViewCreated(final View view, final Bundle savedInstanceState) {
      // contentLayout is inherited from FlowFragment and is filled in before the base
      // onViewCreated runs.
      this.contentLayout = (ConstraintLayout) view.findViewById(R.id.popup_webview_layout);
      super.onViewCreated(view, savedInstanceState);

      closeButton = (ConstraintLayout) view.findViewById(R.id.popup_webview_close_btn);
      closeButton.setOnClickListener(new DebouncedClickListener() {
         @Override
         public void onDebouncedClick(final View view) {
            // Running window.close() first lets the page handle its own closing before the
            // fragment is switched away.
            webView.loadUrl("javascript:window.close();");
            FlowFragment.showFragmentByTag(MainActivity2.instance, "webview_popup", 4);
         }
      });

      webView = (WebView) view.findViewById(R.id.popup_webview);

      WebView.setWebContentsDebuggingEnabled(true);
      // Pages can call HLNative.lynkn(...) from JavaScript; JsBridge below moves that call onto
      // the UI thread.
      webView.addJavascriptInterface(new JsBridge(), "HLNative");
      settings = webView.getSettings();
      settings.setSupportMultipleWindows(true);
      settings.setJavaScriptEnabled(true);
      settings.setJavaScriptCanOpenWindowsAutomatically(true);
      settings.setCacheMode(WebSettings.LOAD_DEFAULT);
      settings.setDomStorageEnabled(true);

      CookieManager.getInstance().setAcceptCookie(true);
      CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
      // The URL is only recorded in the shared console model here; the page content arrives
      // through the transport message.
      ConsoleModel.ModelHolder.INSTANCE.url = url;

      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

      webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

      webView.setWebViewClient(new WebViewClient() {
         @Override
         public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            if ((url != null) && (url.startsWith("lynkn://"))) {
               app.core.JsBridge bridge = app.core.JsBridge.InstanceHolder.instance;
               bridge.dispatch(url, webView, MainActivity2.instance, "");
               return true;
            }
            return false;
         }

         @Override
         public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
            String url = request.getUrl().toString();
            if ((url != null) && (url.startsWith("lynkn://"))) {
               app.core.JsBridge bridge = app.core.JsBridge.InstanceHolder.instance;
               bridge.dispatch(url, webView, MainActivity2.instance, "");
               return true;
            }
            return false;
         }

         @Override
         public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            HashMap<String, Object> map = new HashMap<>();
            map.put("siteUrl", url);

            // Every page start sends a checkSite request with the page address under siteUrl plus
            // three values read through s.a, each with empty text as default; failures and expired
            // sessions leave the page open.
            ApiClient.enqueueRequest(MainActivity2.instance, ApiClient.createApi(getFragmentManager()).checkSite(s.a(MainActivity2.instance, "SESSION_ID", ""), "a", s.a(MainActivity2.instance, "DEVICE_UUID", ""), s.a(MainActivity2.instance, "LANG", ""), map), new ApiClient.ApiCallback() {
               @Override
               public void onResponse(Response<HashMap<String, Object>> response) {
                  boolean result = (Boolean) response.body().get("result");
                  // A resultCode of 1003 shows the black-list message even when result is true;
                  // otherwise a false result shows the invalid-address message, and both close the
                  // popup on dismissal.
                  if (response.body().get("resultCode").toString().equals("1003")) {
                     showPopup(MainActivity2.instance.getString(R.string.error_black_list), "finish");
                  } else if (!result) {
                     showPopup(MainActivity2.instance.getString(R.string.error_not_url), "finish");
                  }
               }

               @Override
               public void onFailure(Throwable throwable) {
               }

               @Override
               public void onSessionExpired() {
               }
            }, false);
         }
      });

      webView.setWebChromeClient(new WebChromeClient() {
         @Override
         public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true tells the WebView the app shows the alert itself; the page's script
            // stays blocked until result.confirm() runs when the popup closes.
            CommonPopup popup = new CommonPopup(MainActivity2.instance, message, "alert");
            popup.show(getFragmentManager(), CommonPopup.DIALOG_TAG);
            popup.closeListener = new CommonPopup.CloseListener() {
               @Override
               public void onClose() {
                  result.confirm();
               }
            };
            return true;
         }

         @Override
         public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // Positive maps to confirm, so window.confirm returns true in the page; negative maps
            // to cancel and returns false.
            CommonPopup popup = new CommonPopup(MainActivity2.instance, message, "confirm");
            popup.show(getFragmentManager(), CommonPopup.DIALOG_TAG);
            popup.confirmListener = new CommonPopup.ConfirmListener() {
               @Override
               public void onPositive() {
                  result.confirm();
               }

               @Override
               public void onNegative() {
                  result.cancel();
               }
            };
            return true;
         }

         @Override
         public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, final Message resultMsg) {
            // Returning false declines nested windows, so a window.open from inside this popup
            // opens nothing new.
            return false;
         }

         @Override
         public void onCloseWindow(final WebView view) {
            // Called when the page runs window.close(); the WebView is destroyed before the popup
            // fragment is switched away.
            view.destroy();
            FlowFragment.showFragmentByTag(MainActivity2.instance, "webview_popup", 4);
         }
      });

      // Hand this WebView to the window the opener requested; without one the popup closes itself
      if (resultMessage != null && resultMessage.obj != null) {
         WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMessage.obj;
         transport.setWebView(webView);
         resultMessage.sendToTarget();
         return;
      }

      // Without a transport message the popup has nothing to show, so it closes at once.
      webView.loadUrl("javascript:window.close();");
      FlowFragment.showFragmentByTag(MainActivity2.instance, "webview_popup", 4);
   }

   @Override
   public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      Bundle bundle = getArguments();
      if (bundle != null) {
         this.url = bundle.getString("url");
         // The pending message is taken only when arguments exist; without them resultMessage
         // stays null and onViewCreated closes the popup.
         this.resultMessage = FlowFragment.pendingMessage;
      }
   }

   /**
    * Shows one reusable dialog and drops the call while it is already on screen, so a second error
    * arriving during the first is not displayed. On dismissal, "goBack" navigates back and
    * "finish" closes the popup; other values do nothing.
    */
   public void showPopup(String message, final String action) {
      if (popup == null) {
         popup = new CommonPopup(MainActivity2.instance, message, "normal");
      }

      boolean isShown = false;
      Dialog dialog = popup.getDialog();
      if (dialog != null) {
         isShown = dialog.isShowing();
      }

      if (isShown == false) {
         popup.contents = message;
         popup.show(MainActivity2.instance.getSupportFragmentManager(), "common_dialog");
         popup.closeListener = new CommonPopup.CloseListener() {
            @Override
            public void onClose() {
               if (action.equals("goBack")) {
                  webView.goBack();
               } else if (action.equals("finish")) {
                  webView.loadUrl("javascript:window.close();");
                  FlowFragment.showFragmentByTag(MainActivity2.instance, "webview_popup", 4);
               }
            }
         };
      }
   }

   @Override
   public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
      View view = layoutInflater.inflate(R.layout.popup_webview, container, false);
      view.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            // Consuming every touch keeps taps from reaching views underneath the popup.
            return true;
         }
      });
      return view;
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {}

   public class JsBridge {

      @JavascriptInterface
      public void lynkn(final String url) {
         Handler handler = new Handler();
         handler.post(new LinkPostRunnable(this, url));
      }

      public class LinkPostRunnable implements Runnable {
         private final String url;

         public LinkPostRunnable(JsBridge jsBridge, final String url) {
            super();
            this.url = url;
         }

         @Override
         public void run() {
            MainActivity2.instance.runOnUiThread(new LinkOpenRunnable(this));
         }

         public class LinkOpenRunnable implements Runnable {
            private final LinkPostRunnable linkPostRunnable;

            public LinkOpenRunnable(final LinkPostRunnable linkPostRunnable) {
               super();
               this.linkPostRunnable = linkPostRunnable;
            }

            @Override
            public void run() {
               app.core.JsBridge bridge = app.core.JsBridge.InstanceHolder.instance;
               // Unlike the scheme-link path, the first argument is empty and the value from
               // JavaScript goes in the last parameter.
               bridge.dispatch("", webView, MainActivity2.instance, linkPostRunnable.url);
            }
         }
      }
   }
}
