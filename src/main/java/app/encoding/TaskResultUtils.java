package app.encoding;

import com.google.android.gms.common.api.Status;

public abstract class TaskResultUtils {
    /**
     * A status code of zero or less counts as success and passes the result on. Any positive code
     * passes the converted status instead.
     */
    public static void resolveTaskResult(Status status, Object result, q2.l_2 src) {
        if (status.U <= 0) {
            src.b(result);
        } else {
            src.a(W1.v_2.k(status));
        }
    }

    /**
     * Same success rule as above, but reports through different members of src.
     */
    public static void resolveTaskResultDirect(Status status, Object result, q2.l_2 src) {
        if (status.U <= 0) {
            src.a.j(result);
        } else {
            src.c(W1.v_2.k(status));
        }
    }
}
