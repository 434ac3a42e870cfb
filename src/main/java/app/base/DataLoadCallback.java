/*
 * Handles the site-list response that a moveUrl command triggers. It stores the "list" entry as
 * the pending history on the shared ConsoleModel holder, then requests the script and stores it as
 * the model's tag. Only after both steps does it call the owner's loadScript with the saved args.
 * A session expiry at either step reloads the owner's WebView, and failures are ignored.
 */
package app.base;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.console.data.ConsoleModel;
import d.b.a.b.d.n.s;
import app.network.ApiClient;

import retrofit2.Response;

import static app.main.MainActivity2.instance;

public class DataLoadCallback implements ApiClient.ApiCallback {
	public final JoinWebFragment owner;
	public final Bundle args;


	public DataLoadCallback(JoinWebFragment owner, Bundle args) {
		this.owner = owner;
		this.args = args;
	}


	@Override public void onResponse(
		Response<HashMap<String, Object>> body
	) {
		HashMap<String, Object> map = body.body();
		// 펜딩 데이터 처리
		ArrayList<Map<String, Object>> list = null;
		try {
			Object listValue = map.get("list");
			if(listValue != null) {
				// If "list" holds something other than an ArrayList, the cast throws, the catch
				// leaves list null, and an empty list is stored instead.
				list = (ArrayList<Map<String, Object>>)listValue;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// pendingHistory is therefore never set to null, even when the response has no "list" key.
		if(list == null) {
			list = new ArrayList<>();
		}
		ConsoleModel.ModelHolder.INSTANCE.pendingHistory = list;

		ApiClient.enqueueRequest(instance, ApiClient.createApi(owner.getParentFragmentManager()).getScript("a", s.a(instance, "DEVICE_UUID", ""), s.a(instance, "LANG", "")),
			new ApiClient.ApiCallback(){
				@Override public void onResponse(Response<HashMap<String, Object>> body) {
					HashMap<String, Object> map = body.body();
					String mergeScript = map.get("script").toString();

					// 스크립트 데이터 처리
					ConsoleModel.ModelHolder.INSTANCE.tag = mergeScript;
					// The args still carry the goUrl that handleUrl put in the Bundle.
					owner.loadScript(args);
				}

				@Override public void onSessionExpired() {
					owner.webView2.reload();
				}

				@Override public void onFailure(Throwable t) {
				}
			}, true);
	}

	@Override public void onSessionExpired() {
		owner.webView2.reload();
	}

	@Override public void onFailure(Throwable t) {
	}
}
