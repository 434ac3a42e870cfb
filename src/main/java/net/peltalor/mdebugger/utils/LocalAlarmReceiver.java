/*
 * Handles a fired local alarm broadcast. It posts a notification built from the intent's code,
 * title and message extras, then cancels the matching scheduled broadcast in AlarmScheduler's
 * AlarmManager. Only an intent whose action is the package name followed by AlarmScheduler's
 * action suffix is acted on. Tapping the notification opens MainActivity in a fresh task.
 */
package net.peltalor.mdebugger.utils;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.alarm.AlarmScheduler;

import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.R;
import net.peltalor.nfscheme.localalarm.AlarmReceiver;

public class LocalAlarmReceiver extends BroadcastReceiver {
    public int notificationCode;
    public String notificationTitle;
    public String notificationMessage;
    public Context context;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // The expected action is built at runtime as the package name plus the scheduler's suffix.
        // Any other action leaves the receiver doing nothing.
        String action = context.getPackageName() + AlarmScheduler.Holder.instance.action;

        if (action.equals(intent.getAction())) {
            // code defaults to 0 when the extra is absent. It later selects which scheduled
            // broadcast is cancelled.
            this.notificationCode    = intent.getIntExtra("code", 0);
            this.notificationTitle   = intent.getStringExtra("title");
            this.notificationMessage = intent.getStringExtra("message");

            Intent i = new Intent(this.context, MainActivity.class);
            // NEW_TASK is required to start an activity from a non-activity context such as a
            // receiver. CLEAR_TASK drops any existing task, so MainActivity starts fresh.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            PendingIntent pi = PendingIntent.getActivity(this.context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Channels are required from Android O onward. Creating a channel whose id already
                // exists does not reset the user's settings for it, so calling this on every alarm
                // only refreshes its name and description.
                NotificationChannel mChannel = new NotificationChannel("md", "mdebugger", NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setDescription("채널에 대한 설명.");
                mChannel.enableLights(true);
                mChannel.enableVibration(true);
                mChannel.setShowBadge(false);
                mChannel.setVibrationPattern(new long[]{100, 200, 100, 200});
                notificationManager.createNotificationChannel(mChannel);

                builder = new NotificationCompat.Builder(this.context.getApplicationContext(), "md");
                builder.setSmallIcon(R.drawable.ic_stat_name);
                builder.setColor(0xFF44D0B3);
                builder.setContentTitle(this.notificationTitle);
                builder.setContentText(this.notificationMessage);
                builder.setChannelId("md");

            } else {
                builder = new NotificationCompat.Builder(this.context, "");
                builder.setSmallIcon(R.drawable.ic_stat_name);
                builder.setColor(0xFF44D0B3);
                builder.setContentTitle(this.notificationTitle);
                builder.setContentText(this.notificationMessage);
            }

            builder.setAutoCancel(true);
            builder.setContentIntent(pi);
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);

            NotificationManager nm = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A fixed id, so a later alarm replaces a notification still on screen instead of
            // adding a second one.
            nm.notify(9999, builder.build());

            // 알람 동작하면 스케줄된 리스트에서 제거하기
            int code = this.notificationCode;
            AlarmScheduler alarmScheduler = AlarmScheduler.Holder.instance;
            // The cancel uses the receiver's own context.
            Context appContext = this.context;
            if (alarmScheduler.alarmManager == null) {
                // The scheduler's AlarmManager can still be null at this point, so it is fetched
                // from the system before cancel uses it.
                alarmScheduler.alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            }
            if (alarmScheduler.isScheduled(appContext, code)) {
                // Android matches PendingIntents by request code and target intent, so this
                // rebuilds the one registered under code for AlarmReceiver. Cancelling it in
                // AlarmManager stops further firings, and cancel() voids the PendingIntent itself.
                PendingIntent broadcast = PendingIntent.getBroadcast(appContext, code, new Intent(appContext, AlarmReceiver.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);
                alarmScheduler.alarmManager.cancel(broadcast);
                broadcast.cancel();
            }
        }
    }
}
