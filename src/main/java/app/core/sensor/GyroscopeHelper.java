package app.core.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.core.NfSchemeException;

import d.b.a.b.d.n.s;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to the gyroscope and hands each sample ({x, y, z} in rad/s, as JSON) to
 * gyroscopeListener. JsBridge's endGyroscope unregisters sensorEventListener.
 */
public class GyroscopeHelper {

    public static class Holder {
        public static final GyroscopeHelper instance = new GyroscopeHelper();
    }

    public interface SensorObserver {
        void onChanged(String value);
    }

    public SensorObserver gyroscopeListener;
    public SensorManager sensorManager;
    public SensorEventListener sensorEventListener;

    public boolean isSupport(Context context) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
    }

    /**
     * param may give {"interval": ms} between samples; the sensor's normal rate otherwise. 3000
     * when there is no gyroscope.
     */
    public void start(Context context, String param) throws NfSchemeException {
        if (!isSupport(context)) {
            throw new NfSchemeException(3000);
        }
        Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        Map<String, Object> params = s.h(param);
        int samplingPeriodUs = SensorManager.SENSOR_DELAY_NORMAL;
        try {
            if (!s.r(s.b(params, "interval"))) {
                samplingPeriodUs = (int) (Double.parseDouble(s.b(params, "interval")) * 1000);
            }
        } catch (NumberFormatException e) {
            samplingPeriodUs = SensorManager.SENSOR_DELAY_NORMAL;
        }
        if (sensorEventListener != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
        sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (gyroscopeListener == null) {
                    return;
                }
                try {
                    JSONObject value = new JSONObject();
                    value.put("x", (double) event.values[0]);
                    value.put("y", (double) event.values[1]);
                    value.put("z", (double) event.values[2]);
                    gyroscopeListener.onChanged(value.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        if (!sensorManager.registerListener(sensorEventListener, gyroscope, samplingPeriodUs)) {
            throw new NfSchemeException(3000);
        }
    }
}
