package app.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.webkit.WebView;

import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.TestApp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** localNotification.* commands: the alarm AlarmScheduler sets, fired through the shadow, ends as a notification. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {
    private MainActivity activity;
    private WebView page;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app.core.JsBridge.mCallbackLocation = null;
        AlarmScheduler.Holder.instance.alarmManager = null; // the last test's application
        activity = TestApp.launch();
        page = new WebView(activity);
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private static String date(long minutesFromNow) {
        return LocalDateTime.now().plusMinutes(minutesFromNow).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private JSONObject send(String cmd, String param) throws Exception {
        TestApp.command(activity, page, "{\"type\":\"localNotification\",\"cmd\":\"" + cmd + "\",\"callback\":\"onNoti\",\"param\":"
                + param + "}");
        return TestApp.reply(page, "onNoti");
    }

    private JSONObject register(int identifier, String date) throws Exception {
        return send("localNotiRegister", "{\"identifier\":" + identifier + ",\"date\":\"" + date
                + "\",\"title\":\"Meeting\",\"message\":\"Room 3 at ten\"}");
    }

    private static int errorCode(JSONObject reply) throws Exception {
        return reply.getJSONObject("header").getInt("errorCode");
    }

    @Test
    public void registeredNotificationIsPostedWhenTheAlarmFires() throws Exception {
        String date = date(2);
        assertTrue(register(7, date).getJSONObject("header").getBoolean("success"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(d.b.a.b.d.n.s.m(date), alarm.triggerAtTime);

        alarms.fireAlarm(alarm);
        TestApp.idleUntil(() -> !shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty(), 3000);

        Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Meeting", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Room 3 at ten", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("md", notification.getChannelId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // the fired alarm is forgotten: the identifier can be used again
        assertTrue(register(7, date(3)).getJSONObject("header").getBoolean("success"));
    }

    @Test
    public void badRequestsGetTheirCodes() throws Exception {
        assertEquals(2600, errorCode(register(1, date(-2))));
        assertEquals(2603, errorCode(register(2, "next tuesday")));
        assertEquals(2603, errorCode(send("localNotiRegister", "{\"date\":\"" + date(2) + "\"}")));
        register(3, date(2));
        assertEquals(2601, errorCode(register(3, date(5))));
    }

    @Test
    public void unregisteringCancelsTheAlarm() throws Exception {
        register(5, date(2));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertTrue(send("localNotiUnRegister", "{\"identifier\":5}").getJSONObject("header").getBoolean("success"));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(2602, errorCode(send("localNotiUnRegister", "{\"identifier\":5}")));
    }
}
