/*
 * Hosts the app's main screen and keeps a static reference to itself for classes that need an
 * activity. Links arriving with ACTION_VIEW, at launch or through onNewIntent, go through
 * handleDeepLink, which acts only on email-confirm links whose rebuilt URL keeps the expected
 * https authority.
 */
package app.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import d.b.a.b.d.n.s;

public class MainActivity2 extends AppCompatActivity {

    public boolean isPad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before anything else so that other classes can reach this activity through instance.
        instance = this;

        isPad = s.b(this);

        launchIntent = getIntent();
        if (launchIntent != null && Intent.ACTION_VIEW.equals(launchIntent.getAction())) {
            Uri deepLinkUri = launchIntent.getData();
            handleDeepLink(deepLinkUri);
        }
    }

    public final void handleDeepLink(Uri uri) {
        if (uri == null) {
            return;
        }
        if (uri.getHost() != null && uri.getHost().contains("emailConfirm")) {
            String apiBase = "https://api.service-host.example:9443";
            String loginUrl = apiBase;
            // Text after the prefix is appended to the base; if the prefix is absent, the whole
            // link text is appended instead, which changes the parsed authority so that the check
            // below rejects it.
            loginUrl += uri.toString().replace("mdebugger://emailConfirm?url=", "");

            String baseAuthority = Uri.parse(apiBase).getEncodedAuthority();
            Uri loginUri = Uri.parse(loginUrl);
            // A path such as "/confirm?t=1" keeps the base authority and is passed on; anything
            // that shifts the host or port returns here.
            if (!"https".equals(loginUri.getScheme()) || !baseAuthority.equals(loginUri.getEncodedAuthority())) {
                return;
            }

            s.b(this, "EMAIL_AUTH", loginUrl);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only when the activity is left for good, not when it is recreated (e.g. on rotation).
        if (isFinishing()) {
            s.b(this, "SITE_DOMAIN", "");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            // 获取intent里面的数据，进行处理
            Uri deepLinkUri = intent.getData();
            handleDeepLink(deepLinkUri);
        }
    }

    public static FragmentActivity instance;

    public Intent launchIntent;
}
