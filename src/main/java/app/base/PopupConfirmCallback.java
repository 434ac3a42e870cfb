/*
 * When the custom alert popup closes, runs the page function named by the "returnFun" parameter
 * with the argument true, by loading a javascript: URL.
 */
package app.base;

import java.util.Map;

import net.peltalor.mdebugger.popup.CommonPopup;

import d.b.a.b.d.n.s;

public class PopupConfirmCallback implements CommonPopup.CloseListener {
	public final JoinWebFragment owner;
	public final Map params;


	public PopupConfirmCallback(JoinWebFragment owner, Map params) {
		this.owner = owner;
		this.params = params;
	}


	@Override public void onClose() {
		String callFunction = s.b(params, "returnFun");
		StringBuilder sb = new StringBuilder();
		sb.append("javascript:");
		sb.append(callFunction);
		sb.append("(true)");
		// For example, a returnFun of "done" loads "javascript:done(true)".
		owner.webView2.loadUrl(sb.toString());
	}
}
