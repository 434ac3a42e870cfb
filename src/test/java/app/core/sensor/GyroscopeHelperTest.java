/*
 * Sends the gyroscope commands as page JSON through TestApp.command, with Robolectric's
 * ShadowSensorManager standing in for the device's sensors. When a gyroscope sensor is added,
 * isSupportGyroscope reports status 0, startGyroscope passes each sensor event's three values to
 * the page as x, y and z, and endGyroscope unregisters the helper's listener. Without that sensor,
 * both the support check and the start command report 3000.
 */
package app.core.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.webkit.WebView;

import app.core.JsBridge;

import net.peltalor.mdebugger.MainActivity;
import net.peltalor.mdebugger.TestApp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** gyroscope.* commands, with Robolectric's sensor manager as the device. */
@RunWith(RobolectricTestRunner.class)
public class GyroscopeHelperTest {
    private MainActivity activity;
    private WebView page;
    private ShadowSensorManager sensors;

    @Before
    public void setUp() {
        // The static callback is cleared so that state from an earlier test does not carry over.
        JsBridge.mCallbackLocation = null;
        activity = TestApp.launch();
        page = new WebView(activity);
        sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
    }

    @Test
    public void startGyroscopeSendsTheSensorValuesUntilEndGyroscope() throws Exception {
        // The sensor must be added before the commands, or the support check finds no gyroscope.
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        sensors.addSensor(gyroscope);
        TestApp.command(activity, page, "{\"type\":\"gyroscope\",\"cmd\":\"isSupportGyroscope\",\"callback\":\"onSupport\"}");
        assertEquals(0, TestApp.reply(page, "onSupport").getJSONObject("body").getInt("status"));

        TestApp.command(activity, page, "{\"type\":\"gyroscope\",\"cmd\":\"startGyroscope\",\"callback\":\"onGyro\","
                + "\"gyroscopeCallback\":\"onGyroscope\"}");
        // The event goes to every registered listener, so it reaches the helper only after
        // startGyroscope. Its values 0.5, -1.25 and 2 should come back as x, y and z.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[] {0.5f, -1.25f, 2f})
                .setTimestamp(1L).build());

        JSONObject reply = TestApp.reply(page, "onGyro");
        // body.data is itself a JSON string, so it is parsed a second time. The 1e-6 tolerance
        // absorbs the widening from float to double.
        JSONObject value = new JSONObject(reply.getJSONObject("body").getString("data"));
        assertEquals(0.5, value.getDouble("x"), 1e-6);
        assertEquals(-1.25, value.getDouble("y"), 1e-6);
        assertEquals(2.0, value.getDouble("z"), 1e-6);

        TestApp.command(activity, page, "{\"type\":\"gyroscope\",\"cmd\":\"endGyroscope\",\"callback\":\"onEnd\"}");
        assertTrue(TestApp.reply(page, "onEnd").getJSONObject("header").getBoolean("success"));
        // Reads the listener through GyroscopeHelper.Holder.instance to prove endGyroscope removed
        // it from the sensor manager.
        assertFalse(sensors.hasListener(GyroscopeHelper.Holder.instance.sensorEventListener));
    }

    @Test
    public void withoutGyroscopeThePageGets3000() throws Exception {
        TestApp.command(activity, page, "{\"type\":\"gyroscope\",\"cmd\":\"isSupportGyroscope\",\"callback\":\"onSupport\"}");
        // The support check puts 3000 in body.status, but the failed start puts it in
        // header.errorCode.
        assertEquals(3000, TestApp.reply(page, "onSupport").getJSONObject("body").getInt("status"));
        TestApp.command(activity, page, "{\"type\":\"gyroscope\",\"cmd\":\"startGyroscope\",\"callback\":\"onGyro\","
                + "\"gyroscopeCallback\":\"onGyroscope\"}");
        assertEquals(3000, TestApp.reply(page, "onGyro").getJSONObject("header").getInt("errorCode"));
    }
}
