package app.core;

/**
 * When the task it's attached to calls back, this clears requesting regardless of the result.
 */
public class RequestingResetListener implements d.b.a.b.l.c_2<Void> {
    public final LocationHelper helper;

    public RequestingResetListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void a(d.b.a.b.l.g_2<Void> task) {
        helper.requesting = false;
    }
}
