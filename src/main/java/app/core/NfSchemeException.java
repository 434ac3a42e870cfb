/*
 * A checked exception that carries an integer code and logs it when constructed.
 */
package app.core;

import android.util.Log;

public class NfSchemeException extends Exception {
    public int code;

    public NfSchemeException(int code) {
        this.code = code;
        Log.d("devlog", " NfSchemeException : " + code);
    }
}
