/*
 * Receives the response to the join page's POST and decodes its body into a string. It then shows
 * that string in the owner's WebView on the UI thread, with the given url as the base URL so
 * relative links resolve against it. If the network call fails, the exception's message is shown
 * in a CommonPopup, but only while the fragment is still attached.
 */
package app.base;

import java.io.IOException;
import java.nio.charset.Charset;

import kotlin.text.Charsets;

import net.peltalor.mdebugger.popup.CommonPopup;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.internal.publicsuffix.PublicSuffixDatabase;

import okio.BufferedSource;

import static kotlin.io.CloseableKt.closeFinally;

public class HtmlResponseCallback implements Callback {
	public final JoinWebFragment owner;
	public final String url;


	public HtmlResponseCallback(JoinWebFragment owner, String url) {
		this.owner = owner;
		this.url = url;
	}


	@Override public void onFailure(Call call, final IOException e) {
		// The page can't be had: its error is shown, as ApiClient shows a failed request's.
		owner.webView2.post(new Runnable(){
			@Override public void run(){
				// The runnable runs later, by which time the fragment may be detached, and
				// getParentFragmentManager throws once that happens.
				if(owner.isAdded()) {
					CommonPopup popup = new CommonPopup(owner.getActivity(), e.getMessage(), "normal");
					popup.show(owner.getParentFragmentManager(), CommonPopup.DIALOG_TAG);
				}
			}
		});
	}

	@Override public void onResponse(Call call, final Response response) throws IOException {
		if(response != null) {
			ResponseBody body = response.body();
			BufferedSource source = body.source();

			final String html;
			try {
				MediaType contentType = body.contentType();
				// For example, "text/html; charset=EUC-KR" decodes as EUC-KR, while a missing
				// content type or a missing charset falls back to UTF-8.
				Charset charset = contentType != null ? contentType.charset(Charsets.UTF_8) : null;
				if(charset == null) charset = Charsets.UTF_8;
				// A leading byte-order mark, if present, is consumed and overrides the charset
				// chosen above.
				html = source.readString(Util.readBomAsCharset(source, charset));
			}
			catch(Throwable t) {
				// The original error is rethrown after the source is closed, and closeFinally
				// attaches any close failure to it as a suppressed exception.
				try {
					throw t;
				}
				finally {
					closeFinally(source, t);
				}
			}
			// On the success path the source is closed with no cause.
			closeFinally(source, null);

			owner.webView2.post(new Runnable(){
				@Override public void run(){
					HttpUrl httpUrl = response.request().url();
					if(!Util.canParseAsIpAddress(httpUrl.host())) PublicSuffixDatabase.Companion.get().getEffectiveTldPlusOne(httpUrl.host());
					// Passing true also drops the cache's disk files, so resources cached by an
					// earlier load are not reused for the new page.
					owner.webView2.clearCache(true);

					// The html is already a decoded Java String, so "utf-8" is declared here
					// whatever charset the body arrived in.
					owner.webView2.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
				}
			});
		}
	}
}
