// Stand-in for Play services' tasks (an AAR, not served): told of a task's failure.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
