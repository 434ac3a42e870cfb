/*
 * Shows a help page in a WebView with JavaScript on, loaded by a POST with an empty body. Touches
 * on the root view are swallowed so they don't reach views beneath it. A back-press callback tied
 * to this fragment's lifecycle hands control back through FlowFragment.showFragmentByTag with this
 * fragment's own tag.
 */
package net.peltalor.mdebugger.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.main.MainActivity2;
import app.base.FlowFragment;
import androidx.activity.OnBackPressedCallback;

import net.peltalor.mdebugger.R;

public class AppHelpFragment extends FlowFragment {

  public WebSettings webSettings;
  public WebView webView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_app_help, container, false);

    // Returning true consumes every touch on the root, so taps on blank areas don't fall through
    // to the screen underneath.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
      }
    });
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    webView = view.findViewById(R.id.help_webview);
    webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);

    webView.postUrl("https://www.help-site.example/guide_move.html", "".getBytes());
    // Both overrides defer to the default WebViewClient behaviour, which lets this WebView load
    // tapped links itself instead of handing them to another app.
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
      }
    });

    // Back press closes the help screen
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
        FlowFragment.showFragmentByTag(MainActivity2.instance, getTag(), 1);
      }
    };
    // Passing this fragment as the lifecycle owner makes the callback active only while the
    // fragment is at least started, and removes it when the fragment is destroyed.
    requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
  }
}
