package app.base;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.console.data.ConsoleModel;
import d.b.a.b.d.n.s;
import app.floating.FabMenu;
import app.floating.FloatingMenu;
import app.floating.WebMenuFragment;
import app.network.ApiClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.Map;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.popup.CommonPopup;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static app.main.MainActivity2.instance;

public class JoinWebFragment extends WebMenuFragment {
	public JoinWebFragment() {}

	public WebSettings webSettings;
	public WebView webView2;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. Because it starts at
	 * 0, the first press can never count as a double press.
	 */
	public long lastBackPressTime = 0;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The listener is set before the view is inflated. Only a depth-0 vertical menu item
		// reacts, by opening the settings fragment, and every other FAB click does nothing.
		fabListener = new FabMenu.FabClickListener() {
			@Override public void onFabClick(FloatingMenu floatingMenu, View fabView) {
				if(floatingMenu.item.type == FloatingMenu.MenuType.VerticalMenu && floatingMenu.depth == 0) {
					FlowFragment.addFragment(instance, R.id.activity_layout, "setting_fragment", null, false, 0);
				}
			}
		};


		return inflater.inflate(R.layout.fragment_url_list, container, false);
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		// Assigned before the super call so the field is already set when the superclass's
		// onViewCreated runs.
		contentLayout = (ConstraintLayout)view.findViewById(R.id.url_list_layout);
		super.onViewCreated(view, savedInstanceState);
		// The shared filter list is emptied every time this view is created.
		ConsoleModel.ModelHolder.INSTANCE.filters.clear();

		webView2 = (WebView)view.findViewById(R.id.join_webview);
		webSettings = webView2.getSettings();
		// This is a static setting, so it applies to every WebView in the process.
		webView2.setWebContentsDebuggingEnabled(true);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);	// 자바스크립트로 열리는 팝업 처리
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().setAcceptThirdPartyCookies(webView2, true);
		
		
		if(!s.q(s.a(instance, "EMAIL_AUTH", ""))) {
			webView2.loadUrl(s.a(instance, "EMAIL_AUTH", ""));
			s.b(instance, "EMAIL_AUTH", "");
		}
		else {
			Locale locale;
			// From API 24 the first entry of the locale list is used, and older devices read the
			// single legacy locale field.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				locale = instance.getApplicationContext().getResources().getConfiguration().getLocales().get(0);
			}
			else {
				locale = instance.getApplicationContext().getResources().getConfiguration().locale;
			}
			// For a ko_KR locale, "KR" is stored under LANG, while "ko" goes into the
			// Accept-Language header below.
			String lang = locale.getCountry();
			s.b(instance, "LANG", lang);

			Request.Builder request = new Request.Builder();
			request.url("https://api.webtool.example:9443");
			request.addHeader("x-usersession", s.a(instance, "SESSION_ID", ""));
			request.addHeader("x-os", "a");
			request.addHeader("device-uuid", s.a(instance, "DEVICE_UUID", ""));
			request.addHeader("appVersion", "1.1.2");
			request.header("Accept-Language", locale.getLanguage());
			// OkHttp requires a body for POST, so an empty form body is sent.
			RequestBody formBody = RequestBody.create("", MediaType.parse("application/x-www-form-urlencoded"));
			request.method("POST", formBody);

			Request routeRequest = request.build();

			OkHttpClient client = new OkHttpClient.Builder().build();

			Call htmlRequest = client.newCall(routeRequest);
			// The request URL also serves as the base URL for the returned HTML.
			htmlRequest.enqueue(new HtmlResponseCallback(this, "https://api.webtool.example:9443"));
		}


		webView2.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Deferring to the default implementation cancels the load when an SSL error
				// occurs.
				super.onReceivedSslError(view, handler, error);
			}

			// Both overloads route to handleUrl, since older API levels call only the String
			// version. A true result stops the WebView from loading the URL itself.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				String url = request.getUrl().toString();
				return handleUrl(JoinWebFragment.this, url, view);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView v, String url) {
				return handleUrl(JoinWebFragment.this, url, v);
			}
		});


		webView2.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				CommonPopup confirm = new CommonPopup(instance, message, "alert");
				confirm.show(getParentFragmentManager(), CommonPopup.DIALOG_TAG);

				confirm.closeListener = new CommonPopup.CloseListener() {
					@Override
					public void onClose() {
						result.confirm();
					}
				};
				return true;
			}
			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				CommonPopup confirm = new CommonPopup(instance, message, "confirm");
				confirm.show(getParentFragmentManager(), CommonPopup.DIALOG_TAG);

				confirm.confirmListener = new CommonPopup.ConfirmListener() {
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
		});


		OnBackPressedCallback processCallback = new OnBackPressedCallback(true) {
			@Override public void handleOnBackPressed() {
				// 커스텀 뒤로가기 이벤트 작성
				if(FabMenu.getInstance(instance).getMainFabState()) {
					FabMenu.getInstance(instance).collapseMenu();
				}
				else {
					String lastUrl = webView2.getUrl();
					// On a URL ending in "login", history is skipped so the user cannot page back
					// out of the login screen, and the press falls through to the exit check.
					boolean isLogin = lastUrl != null && lastUrl.endsWith("login");
					if(webView2.canGoBack() && isLogin == false) {
						webView2.goBack();
					}
					else {
						long now = System.currentTimeMillis();
						// For example, a press at 10000 ms shows the toast and stores 10000. A
						// press at 11500 ms (1500 ms later) exits, but one at 12500 ms only shows
						// the toast again.
						if(now - lastBackPressTime < 2000) {
							instance.finish();
							System.exit(0);
							android.os.Process.killProcess(android.os.Process.myPid());
						}
						else {
							lastBackPressTime = System.currentTimeMillis();
							Context context = instance.getApplicationContext();
							Toast.makeText(context, instance.getString(R.string.back_key_app_exit), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		};

		// Registering with this fragment as lifecycle owner keeps the callback active only while
		// the fragment is started.
		requireActivity().getOnBackPressedDispatcher().addCallback(this, processCallback);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Repeats the EMAIL_AUTH check from onViewCreated on every resume, so a value stored while
		// the fragment was in the background is loaded when it returns.
		if(!s.q(s.a(instance, "EMAIL_AUTH", ""))) {
			webView2.loadUrl(s.a(instance, "EMAIL_AUTH", ""));
			s.b(instance, "EMAIL_AUTH", "");
		}
	}

	public void loadScript(Bundle args) {
		throw null;
	}


	/**
	 * Returns true for every non-null URL, including unknown schemes and unknown commands, so the
	 * WebView never loads them itself; only a null URL returns false. Handled http(s) links are
	 * reloaded through loadUrl.
	 */
	public static boolean handleUrl(JoinWebFragment fragment, String url, WebView webView) {
		boolean response = true;
		if(url != null) {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				webView.loadUrl(url);
			}
			else if (url.startsWith("mdebugger://")) {
				String queryString = url.replace("mdebugger://", "");
				if (queryString.startsWith("login?")) {
					s.b(instance, "SESSION_ID", queryString.replace("login?sessionId=", ""));
					// Clearing the history keeps the back key from returning to pages seen before
					// login.
					fragment.webView2.clearHistory();
				}
				else if (queryString.startsWith("moveUrl?")) {
					String goUrl = queryString.replace("moveUrl?url=", "");
					if (goUrl.startsWith("http://") == false && goUrl.startsWith("https://") == false) {
						goUrl = "http://" + goUrl;
					}

					// DataLoadCallback carries goUrl in this Bundle through the site-list and
					// script requests and hands it to loadScript.
					Bundle args = new Bundle();
					args.putString("goUrl", goUrl);

					ApiClient.enqueueRequest(instance, ApiClient.createApi(fragment.getParentFragmentManager()).getSiteList(
							s.a(instance, "SESSION_ID", ""),
							"a",
							s.a(instance, "DEVICE_UUID", ""),
							s.a(instance, "LANG", "")
					), new DataLoadCallback(fragment, args), true);
				}
				else if (queryString.startsWith("emailConfirm?")) {
					queryString = queryString.replace("emailConfirm?url=", "");
					// The remainder is appended directly to the server origin, so the page must
					// send a value that starts with a path.
					queryString = "https://api.webtool.example:9443" + queryString;
					webView.loadUrl(queryString);
				}
				// mdebugger://alert?param=urlencode(JSON.stringify({"defaultBtnTitle": "확인", "defaultBtnColor": "#020202", "message": "전달할 메시지"}))
				else if (queryString.startsWith("alert?")) {
					String param = queryString.replace("alert?param=", "");
					try {
						// Decoding turns sequences such as %7B and + back into the JSON text. If
						// decoding fails, an empty string is passed on instead.
						param = URLDecoder.decode(param, "UTF-8");
					} catch(UnsupportedEncodingException e) {
						e.printStackTrace();
						param = "";
					}

					Map<String, Object> paramMap = s.h(param);
					String message = s.b(paramMap, "message");

					String btnColor = s.b(paramMap, "defaultBtnColor");
					String btnTitle = s.b(paramMap, "defaultBtnTitle");

					CommonPopup alert = new CommonPopup(instance, message, "common_custom_alert", btnTitle, btnColor);
					alert.show(fragment.getParentFragmentManager(), "common_dialog");

					// Closing the popup calls the page function named by returnFun.
					alert.closeListener = new PopupConfirmCallback(fragment, paramMap);
				}
				// mdebugger://confirm?param=urlencode(JSON.stringify({"cancelBtnTitle": "취소", "cancelBtnColor": "#808080", "defaultBtnTitle": "확인", "defaultBtnColor": "#020202", "message": "전달할 메시지"}))
				else if (queryString.startsWith("confirm?")) {
					String param = queryString.replace("confirm?param=", "");
					try {
						param = URLDecoder.decode(param, "UTF-8");
					} catch(UnsupportedEncodingException e) {
						e.printStackTrace();
						param = "";
					}

					Map<String, Object> paramMap = s.h(param);
					String message = s.b(paramMap, "message");

					String cancelBtnColor = s.b(paramMap, "cancelBtnColor");
					String cancelBtnTitle = s.b(paramMap, "cancelBtnTitle");
					String defaultBtnColor = s.b(paramMap, "defaultBtnColor");
					String defaultBtnTitle = s.b(paramMap, "defaultBtnTitle");

					CommonPopup confirm = new CommonPopup(instance, message, "common_custom_confirm", cancelBtnColor, cancelBtnTitle, defaultBtnTitle, defaultBtnColor);
					confirm.show(fragment.getParentFragmentManager(), "common_dialog");

					// The popup buttons report back to the page through ScriptReturnListener,
					// which receives the same parameter map.
					confirm.confirmListener = new ScriptReturnListener(fragment, paramMap);
				}
			}
		}
		else {
			response = false;
		}
		return response;
	}
}
