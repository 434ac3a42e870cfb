/*
 * Shows an in-app introduction page. The fragment inflates a layout holding a title bar and a
 * WebView, and sets the title from the main activity's strings. It then sets the WebView up for
 * zoomable, width-fitting pages with JavaScript and DOM storage on, and loads a fixed address as
 * the last step of onViewCreated.
 */
package app.debug.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.base.FlowFragment;
import app.main.MainActivity2;
import ui.effects.DebouncedClickListener;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.pad.fragment.TitleBar;

public class IntroduceFragment extends FlowFragment {

    public WebView webView;
    public TitleBar titleBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        // The string is resolved through the static MainActivity2.instance, so that activity must
        // exist before this view is created.
        titleBar.setTitle(MainActivity2.instance.getString(R.string.title_introduce));
        titleBar.setLeftButtonListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
            }
        });

        this.webView = (WebView)view.findViewById(R.id.webview);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollbarFadingEnabled(true);
        webView.setVerticalScrollbarOverlay(true);
        // Drops any SSL error decisions the WebView has remembered, so earlier choices do not
        // carry over to this load.
        webView.clearSslPreferences();

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        // Together with the wide viewport, overview mode starts the page zoomed out to fit the
        // screen width; built-in zoom then lets the user pinch in.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // Loading comes last so that every setting above is in place before the first request goes
        // out.
        webView.loadUrl("https://www.app.example");
    }
}
