package app.flow;

/**
 * Tells whether the device runs on the chipset affected by
 * ImageCaptureFailedWhenVideoCaptureIsBoundQuirk, by its vendor, brand, board or platform. Those
 * names are the library's data, which the code does not carry: none are listed, so no device
 * matches here.
 */
public final class ChipsetDetector {
    public static boolean isKnownVendor() {
        return false;
    }

    public static boolean isKnownBrand() {
        return false;
    }

    public static boolean isKnownBoard() {
        return false;
    }

    public static boolean isKnownPlatform() {
        return false;
    }
}
