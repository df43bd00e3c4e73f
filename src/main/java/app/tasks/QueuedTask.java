/*
 * Runs an upload of a ReportUploader's pending reports on whichever executor takes it, and
 * rethrows anything the upload throws, checked exceptions included, unchanged and unwrapped.
 */
package app.tasks;

import app.nav.ReportUploader;

/** Work handed to an executor; kind 26 uploads the uploader's pending health reports. */
public final class QueuedTask implements Runnable {
    public final int kind;
    public final Object target;

    public QueuedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        try {
            ((ReportUploader) this.target).uploadPending();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets a checked exception leave run undeclared; the return type
     * exists only so the caller can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
