// Stand-in for camera2-pipe's TimestampNs (camera2-pipe is not served): a timestamp in nanoseconds,
// which the code keeps as a bare long and prints the way the value class prints itself.
package androidx.camera.camera2.pipe.core;

public final class TimestampNs {
    /** The text of a timestamp of the given nanoseconds. */
    public static String toString(long value) {
        return "TimestampNs(value=" + value + ")";
    }
}
