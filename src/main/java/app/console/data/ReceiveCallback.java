/*
 * Receives a WebView callback value and casts it to Boolean, so a value of any other type throws
 * ClassCastException.
 */
package app.console.data;

import android.webkit.ValueCallback;

public class ReceiveCallback implements ValueCallback {
    public ReceiveCallback(ConsoleModel model) {
    }

    @Override
    public void onReceiveValue(Object value) {
        Boolean res = (Boolean) value;
    }
}
