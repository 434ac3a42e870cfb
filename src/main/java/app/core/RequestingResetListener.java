/*
 * Clears LocationHelper.requesting when the task it is attached to completes, whether that task
 * succeeded or failed.
 */
package app.core;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class RequestingResetListener implements OnCompleteListener<Void> {
    public final LocationHelper helper;

    public RequestingResetListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onComplete(Task<Void> task) {
        helper.requesting = false;
    }
}
