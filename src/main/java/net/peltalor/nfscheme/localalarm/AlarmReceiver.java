/*
 * Relays an alarm broadcast by copying its code (-999 if the extra is missing), title and message
 * into a new broadcast. The new broadcast's action is the package name followed by
 * AlarmScheduler's action string.
 */
package net.peltalor.nfscheme.localalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.alarm.AlarmScheduler;

public class AlarmReceiver extends BroadcastReceiver {
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	int code = intent.getIntExtra("code", -999);
        String title = intent.getStringExtra("title");
        String message = intent.getExtras().getString("message");
        Intent intent2 = new Intent();
    	intent2.setAction(context.getPackageName() + AlarmScheduler.Holder.instance.action);
    	intent2.putExtra("code", code);
    	intent2.putExtra("title", title);
    	intent2.putExtra("message", message);
        context.sendBroadcast(intent2);
    }
}
