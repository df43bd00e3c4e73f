/*
 * Completes a TaskCompletionSource from a Status: a status code of zero or below sets the given
 * result, and a positive code sets an exception built by ApiExceptionUtil.fromStatus.
 */
package app.encoding;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskResultUtils {
    public static void resolveTaskResult(Status status, Object result, TaskCompletionSource src) {
        if (status.getStatusCode() <= 0) {
            src.setResult(result);
        } else {
            src.setException(ApiExceptionUtil.fromStatus(status));
        }
    }

    public static void resolveTaskResultDirect(Status status, Object result, TaskCompletionSource src) {
        if (status.getStatusCode() <= 0) {
            // The try calls leave an already completed source unchanged instead of throwing.
            src.trySetResult(result);
        } else {
            src.trySetException(ApiExceptionUtil.fromStatus(status));
        }
    }
}
