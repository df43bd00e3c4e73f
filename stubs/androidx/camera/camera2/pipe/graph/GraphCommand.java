// Stand-in for the camera2-pipe graph loop's commands (camera2-pipe is not served): the two kinds
// that the app's command processor tells apart.
package androidx.camera.camera2.pipe.graph;

/** A command queued for a camera graph's loop. */
public abstract class GraphCommand {
    /** Asks the loop to rebuild its current request; it carries nothing. */
    public static final class Invalidate extends GraphCommand {
        public static final Invalidate INSTANCE = new Invalidate();

        private Invalidate() {
        }
    }

    /** Work to run in the loop's scope, started at once on the caller's thread. */
    public static final class Launch extends GraphCommand {
        public final Runnable action;

        public Launch(Runnable action) {
            this.action = action;
        }
    }
}
