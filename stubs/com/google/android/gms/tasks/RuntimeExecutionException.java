// Stand-in for Play services' tasks (an AAR, not served): the failure of a task, thrown on getResult.
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
