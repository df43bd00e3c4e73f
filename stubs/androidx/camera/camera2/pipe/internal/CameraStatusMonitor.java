// Stand-in for camera2-pipe's CameraStatusMonitor (camera2-pipe is not served): the statuses that a
// camera's status monitor reports from the camera service's availability callbacks.
package androidx.camera.camera2.pipe.internal;

public interface CameraStatusMonitor {
    /** What the camera service last said about one camera. */
    abstract class CameraStatus {
        /** Nothing has been reported yet. */
        public static final class Unknown extends CameraStatus {
            public static final Unknown INSTANCE = new Unknown();
        }

        /** The camera can be opened. */
        public static final class CameraAvailable extends CameraStatus {
            public static final CameraAvailable INSTANCE = new CameraAvailable();
        }

        /** Another client holds the camera. */
        public static final class CameraUnavailable extends CameraStatus {
            public static final CameraUnavailable INSTANCE = new CameraUnavailable();
        }

        /** The access priorities between camera clients changed. */
        public static final class CameraPrioritiesChanged extends CameraStatus {
            public static final CameraPrioritiesChanged INSTANCE = new CameraPrioritiesChanged();
        }
    }
}
