/*
 * Schedules and cancels one-shot wake-up alarms that fire a broadcast to AlarmReceiver, keyed by
 * an integer identifier taken from a parameter map. Both schedule and cancel fill the shared
 * alarmManager field on first use. They then ask isScheduled, which looks for an existing
 * PendingIntent with that identifier as request code, to reject duplicates or missing alarms.
 * Errors are raised as NfSchemeException codes: 2601 already scheduled, 2602 not scheduled, 2600
 * time not in the future, 2603 unreadable date or any other failure. On success a response built
 * from true and 0 goes to the WebView and callback stored statically on JsBridge.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import d.b.a.b.d.n.s;

import app.core.JsBridge;
import app.core.NfSchemeException;

import java.util.Calendar;
import java.util.Map;

import lombok.SneakyThrows;

import net.peltalor.nfscheme.localalarm.AlarmReceiver;

public class AlarmScheduler {

    /**
     * Holds the shared instance, so the lazily cached alarmManager below is reused by every caller
     * of Holder.instance.
     */
    public static class Holder {
        public static final AlarmScheduler instance = new AlarmScheduler();
    }

    /**
     * Null until the first schedule or cancel call, then kept for later calls.
     */
    public AlarmManager alarmManager;
    public String action = ".LOCAL_PUSH_RECEIVED";

    /**
     * Checks run in a fixed order: unreadable date gives 2603, then a taken identifier gives 2601,
     * then a past time gives 2600. A duplicate identifier with a past date therefore reports 2601.
     */
    @SneakyThrows
    public void schedule(
            Context context,
            Map<String, Object> params
    ) throws NfSchemeException {
        try {

            // 获取AlarmManager系统服务
            if (alarmManager == null) {
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            }

            // A null or non-numeric identifier makes parseInt throw, which the generic catch turns
            // into 2603.
            int identifier = Integer.parseInt(s.b(params, "identifier"));
            String stringDate = s.b(params, "date");

            // 出发时间
            long dateTime = s.m(stringDate);
            // A result of 0 from s.m is taken to mean the date string could not be read.
            if (dateTime == 0) {
                throw new NfSchemeException(2603);
            }

            // Without this check, getBroadcast with flags 0 would hand back the existing
            // PendingIntent, and the new title and message would be lost.
            if (isScheduled(context, identifier)) {
                throw new NfSchemeException(2601);
            }

            // 意图
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.putExtra("code", identifier);
            intent.putExtra("title", s.b(params, "title"));
            intent.putExtra("message", s.b(params, "message"));

            // 日期 早于当前时间
            long selectTime = dateTime - Calendar.getInstance().getTimeInMillis();
            if (selectTime <= 0) {
                throw new NfSchemeException(2600);
            }

            // Extras play no part in matching PendingIntents, so the request code is the only
            // thing that tells one alarm from another. It is also how isScheduled and cancel find
            // this one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, identifier, intent, 0);
            alarmManager.set(AlarmManager.RTC_WAKEUP, dateTime, pendingIntent);

            JsBridge bridge = JsBridge.InstanceHolder.instance;
            bridge.sendResult(JsBridge.mWebView,
                    JsBridge.mCallback,
                    bridge.buildResponse(true, 0, null)
            );
        } catch (NfSchemeException ex) {
            throw new NfSchemeException(ex.code);
        } catch (Exception ex) {
            throw new NfSchemeException(2603);
        }
    }

    /**
     * Rebuilds an Intent matching the one used in schedule (same receiver, same request code), so
     * getBroadcast returns the PendingIntent already registered. Fails with 2602 when none exists.
     */
    public void cancel(
            Context context,
            int identifier
    ) throws NfSchemeException {
        try {
            //获取AlarmManager系统服务
            if (alarmManager == null) {
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            }

            if (!isScheduled(context, identifier)) {
                throw new NfSchemeException(2602);
            }

            Intent intent = new Intent(context, AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, identifier, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
            // Cancelling the PendingIntent itself means isScheduled returns false afterwards, so
            // the identifier can be scheduled again. Without it, schedule would keep reporting
            // 2601.
            pendingIntent.cancel();

            JsBridge bridge = JsBridge.InstanceHolder.instance;
            bridge.sendResult(JsBridge.mWebView,
                    JsBridge.mCallback,
                    bridge.buildResponse(true, 0, null)
            );
        } catch (NfSchemeException ex) {
            throw new NfSchemeException(ex.code);
        } catch (Exception ex) {
            throw new NfSchemeException(2603);
        }
    }

    /**
     * FLAG_NO_CREATE makes getBroadcast return null instead of creating a PendingIntent, so
     * probing does not itself register the identifier.
     */
    public boolean isScheduled(Context context, int code) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        return PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_NO_CREATE) != null;
    }

}
