// Stand-in for camera2-pipe's ClosedReason (camera2-pipe is not served): why a virtual camera was
// closed. The code names none of the reasons; it only keeps one in a ClosingInfo and compares it.
package androidx.camera.camera2.pipe.compat;

public enum ClosedReason {
}
