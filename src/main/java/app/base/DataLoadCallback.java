package app.base;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.console.data.ModelHolder;
import app.network.ApiClient;

import retrofit2.Response;

import static app.main.MainActivity2.instance;
import static common.util.ClipboardUtils.heldValue;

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
				list = (ArrayList<Map<String, Object>>)listValue;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		if(list == null) {
			list = new ArrayList<>();
		}
		ModelHolder.INSTANCE.pendingHistory = list;

		ApiClient.callApiRequest(instance, ApiClient.createApi(owner.fragmentManager).fetchScriptData("a", heldValue(instance, "DEVICE_UUID", ""), heldValue(instance, "LANG", "")),
			new ApiClient.ApiCallback(){
				@Override public void onResponse(Response<HashMap<String, Object>> body) {
					HashMap<String, Object> map = body.body();
					String mergeScript = map.get("script").toString();

					// 스크립트 데이터 처리
					ModelHolder.INSTANCE.tag = mergeScript;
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
