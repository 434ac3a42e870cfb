/*
 * Shows a license page bundled with the app in a WebView. onViewCreated turns on JavaScript for
 * the WebView and loads www/license.html from the assets. The root view consumes touches that
 * reach it, so they don't fall through to views behind.
 */
package net.peltalor.mdebugger.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.base.FlowFragment;

import net.peltalor.mdebugger.R;

public class OpenLicenseFragment extends FlowFragment {

    public WebView licenseWebView;
    public WebSettings webSettings;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        licenseWebView = view.findViewById(R.id.license_webview);
        webSettings = licenseWebView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 자바스크립트 사용 가능하도록 설정
        licenseWebView.loadUrl("file:///android_asset/www/license.html"); // 로드할 웹 페이지의 파일 경로 지정
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_license, container, false);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return view;
    }

}
