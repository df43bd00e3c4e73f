// Stand-in for camera2-pipe's CameraId (camera2-pipe is not served): a camera2 camera id as a
// value; two ids are equal when their strings are.
package androidx.camera.camera2.pipe;

public final class CameraId {
    public final String value;

    public CameraId(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CameraId && ((CameraId) other).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "CameraId(value=" + value + ")";
    }
}
