/*
 * Carries the JsBridge that LocationHelper.sendLocation uses to deliver locations.
 */
package app.core;

public class CallbackImpl implements LocationHelper.Callback {
    public final JsBridge helper;

    public CallbackImpl(JsBridge helper) {
        this.helper = helper;
    }
}
