/*
 * Stand-in for Google Play services (which binds to a service app that cannot run here): only the
 * members this app calls, handing on to Android's LocationManager.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
