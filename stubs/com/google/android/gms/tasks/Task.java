// Stand-in for Google Play services Task: the stand-in SDKs start no work, so a task never completes
// and its listeners are never called.
package com.google.android.gms.tasks;

public class Task<TResult> {

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return this;
    }
}
