// Stand-in for Play services' TaskCompletionSource (an AAR, not served): the side that ends a Task, once,
// with a result or an exception.
package com.google.android.gms.tasks;

public class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    public Task<T> getTask() {
        return task;
    }

    /** Ends the task with the result; the task must not have ended. */
    public void setResult(T result) {
        if (!trySetResult(result)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    /** Ends the task with the exception; the task must not have ended. */
    public void setException(Exception e) {
        if (!trySetException(e)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    /** Ends the task with the result unless it has ended; tells whether it did. */
    public boolean trySetResult(T result) {
        return task.finish(result, null);
    }

    /** Ends the task with the exception unless it has ended; tells whether it did. */
    public boolean trySetException(Exception e) {
        return task.finish(null, e);
    }
}
