/*
 * Waits for a single NFC tag, then either writes the messages handed in by the launching intent or
 * reads the tag's messages, reports the outcome through JsBridge and finishes. onCreate shows a
 * bottom sheet and builds the PendingIntent and filter that onResume and onPause use to switch
 * foreground dispatch on and off. It also arms a five-second timeout. Tag intents arrive in
 * onNewIntent, which cancels that timeout. Back press, dialog cancel, the cancel button and the
 * timeout all report 1000, and every exit goes through dismissAndExit.
 */
package net.peltalor.nfscheme.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import d.b.a.b.d.n.s;

import app.core.JsBridge;
import app.core.LayoutIds;
import app.core.NfSchemeException;
import app.core.ThemeIds;
import app.core.ViewIds;
import app.core.nfc.NfcTagHelper;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

public class NfcActivity extends Activity {
	
    public NfcAdapter nfcAdapter;
    public PendingIntent pendingIntent;
    public IntentFilter[] filters;
    
    public Tag tag;
    
    public Button cancelButton;
    
    public boolean writeMode;
    public ArrayList<Map<String, Object>> messages = new ArrayList<>();
    
    public BottomSheetDialog dialog;
    //以下是用于防止无限期等待的变量
    public long timeoutMillis = 5000;//五秒钟
    /**
     * Any message arriving here counts as the timeout. It is posted with what 100, so onNewIntent
     * and dismissAndExit can cancel it with removeMessages(100).
     */
    public Handler timeoutHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //无论是否扫描到，一旦超时，则立即执行回调并退出
            JsBridge.InstanceHolder.instance.sendErrorCode(1000);
            dismissAndExit();
        }
    };

    @Override
    public void onBackPressed() {
    	// Back press counts as a cancel and reports the same code 1000.
    	JsBridge.InstanceHolder.instance.sendErrorCode(1000);
        dismissAndExit();
    }
	
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.nfc_layout);
        if (getIntent() != null) {
			writeMode = getIntent().getBooleanExtra("writeMode", false);
			if (writeMode) {
				// Only write mode takes a payload, from the "message" extra; read mode keeps the
				// empty list.
				messages = (ArrayList<Map<String, Object>>) getIntent().getSerializableExtra("message");
			}
		}
        //获取默认的NFC控制器
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        //设备不支持NFC。
        if (nfcAdapter == null) {
        	// With no NFC adapter, report 2800 and leave before any dispatch setup.
        	JsBridge.InstanceHolder.instance.sendErrorCode(2800);
			dismissAndExit();
			return;
        }
        try {
			// The returned messages are discarded here. A failure only reports its code, and the
			// activity still goes on to wait for a tag.
			NfcTagHelper.InstanceHolder.instance.readMessages(getIntent());
		} catch (NfSchemeException e) {
			int code = e.code;
			JsBridge.InstanceHolder.instance.sendErrorCode(code);
		}
        //创建PendingIntent对象
        pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, NfcActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        IntentFilter discovery = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        discovery.addCategory(Intent.CATEGORY_DEFAULT);
        // Only ACTION_TAG_DISCOVERED is dispatched; onResume passes no tech lists.
        filters = new IntentFilter[] { discovery, };
        dialog = new BottomSheetDialog(this, ThemeIds.BottomSheetDialogTheme);
        dialog.setContentView(LayoutIds.dlg_nfc);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				JsBridge.InstanceHolder.instance.sendErrorCode(1000);
				dismissAndExit();
			}
		});
        dialog.show();
        cancelButton = (Button) dialog.findViewById(ViewIds.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				JsBridge.InstanceHolder.instance.sendErrorCode(1000);
				dismissAndExit();
			}
		});
        //最后，启动计时器防止无限期等待。即调用NFC扫描超过五秒就超时，退出。
    	timeoutHandler.sendEmptyMessageDelayed(100, timeoutMillis);
    }
	@Override
	public void onNewIntent(final Intent intent) {
		// Replacing the stored intent lets readMessages(getIntent()) below parse the tag intent
		// rather than the one that started the activity.
		setIntent(intent);
		if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
			//来自NfcAdapter.ACTION_TAG_DISCOVERED的intent中含有NFC设备的信息，
            //android开发中，将NFC设备称为Tag对象,解析Tag对象可获得NFC设备信息
			timeoutHandler.removeMessages(100);
			if (dialog != null) {
				dialog.dismiss();
			}
			// The tag field changes only for tag-discovered intents. For any other action it keeps
			// its earlier value, which is null at first.
			tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		}
		if (writeMode) {
			try {
				//如果是写操作,则调用接口写入标签
				if (tag == null) {
					// Write mode with no tag reports 2801 and then exits.
					JsBridge.InstanceHolder.instance.sendErrorCode(2801);
				}else {
					NfcTagHelper.InstanceHolder.instance.writeTag(messages, tag);
					NfcTagHelper.InstanceHolder.instance.tagListener = new NfcTagHelper.TagListener() {
					};
				}
			} catch (NfSchemeException e) {
				JsBridge.InstanceHolder.instance.sendErrorCode(e.code);
				e.printStackTrace();
			}
			
		}else {
			//============== 读操作
			//一条NDEF消息由0～多个NDEF记录（即Ndef Record）组成，封装在NdefMessage对象里。
			//NDEF记录（即Ndef Record）则是独立的，其内部又封装了三个信息（真正想要的内容就在这里）
			//（1）值的MIME类型（也即使用NFC时启动active需要的那个值）
			//（2）0～多个字节长度的ID
			//（3）0～多个字节长度真正要传送的载荷
			//============================================================


			// 获取Ndef的连接对象，正是这个对象负责与nfc设备的实体交互
			Ndef nfcdef = Ndef.get(tag);
			// null for a tag without NDEF; its messages are then read as none (2802)
			if (nfcdef != null) {
				nfcdef.getType();
			}
			//nfcdef可以连接上载有Ndef数据（即NDEF信息）的NFC设备
			//tag是未必有Ndef格式的数据的，它只知道设备的基本信息 ，可调用tag.getTechList()方法查看tag所带有的Ndef之外的其他类型的Tag。
			// 如果没有使用nfcdef连接上去就不能读到设备上面的NDEF消息，也不能获得设备可写的大小。

			// 获取到NFC卡的UID
			byte[] id = tag.getId();
			int size = id.length;
			String uid = new String();
			for (int i = 0; i < size; i++) {
				// Each byte becomes two lowercase hex digits, high nibble first. For example, byte
				// -13 masks to 243, giving 15 then 3, so "f3"; byte 10 gives "0a", keeping the
				// leading zero.
				int temp = id[i] & 0xFF;
				// 高4位，16进制
				uid += Integer.toHexString(temp >> 4 & 0x0000000F);
				// 低4位，16进制
				uid += Integer.toHexString(temp & 0x0000000F);
			}
			try {
				ArrayList<Map<String, Object>> rsp = NfcTagHelper.InstanceHolder.instance.readMessages(getIntent());
				// A non-empty message list is sent as a success response with code 0; an empty one
				// reports 2802.
				if (rsp.size() > 0) {
					JsBridge bridge = JsBridge.InstanceHolder.instance;
					JSONArray array = s.a(rsp);
					bridge.sendResult(JsBridge.mWebView, JsBridge.mCallback, bridge.buildResponse(true, 0, array));
				}else {
					JsBridge.InstanceHolder.instance.sendErrorCode(2802);
				}
			} catch (NfSchemeException e) {
				JsBridge.InstanceHolder.instance.sendErrorCode(e.code);
			}
			//============================================================
		}
		// A single tag intent ends the activity, whatever the outcome of the read or write.
		dismissAndExit();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Foreground dispatch is on only between onResume and onPause, so tags are captured only
		// while this activity is in the foreground.
		nfcAdapter.disableForegroundDispatch(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		nfcAdapter.enableForegroundDispatch(this, pendingIntent, filters, null);
	}
    /**
     * Cancels the pending timeout so it cannot report 1000 after exit, closes the sheet if it
     * exists, then finishes with the exit animation turned off.
     */
    public void dismissAndExit() {
    	timeoutHandler.removeMessages(100);
    	if (dialog != null) {
			dialog.dismiss();
		}
    	finish();
    	//关闭退出动画
    	overridePendingTransition(0, 0);
    }
    

}
