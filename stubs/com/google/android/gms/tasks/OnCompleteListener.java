package com.google.android.gms.tasks;

/** Stand-in for play-services-tasks' OnCompleteListener (not served). */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
