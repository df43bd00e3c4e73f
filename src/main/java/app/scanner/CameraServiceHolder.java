package app.scanner;

/** The barcode scanner's side of the camera service: where its barcode events go. */
public final class CameraServiceHolder {
    public final ScanEventSink sink = new ScanEventSink();
}
