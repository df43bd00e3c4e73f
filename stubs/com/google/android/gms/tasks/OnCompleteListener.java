// Stand-in for Play services' tasks (an AAR, not served): told once a task has ended either way.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
