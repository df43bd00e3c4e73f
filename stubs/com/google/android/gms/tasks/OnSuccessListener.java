// Stand-in for Play services' tasks (an AAR, not served): told of a task's result.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
