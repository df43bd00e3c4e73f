// Stand-in for ML Kit's Barcode (ML Kit is served only as AARs): a code found in an image, with its
// format, value and where it lies (in the upright image).
package com.google.mlkit.vision.barcode.common;

import android.graphics.Point;
import android.graphics.Rect;

public class Barcode {
    public static final int FORMAT_UNKNOWN = -1;
    public static final int FORMAT_ALL_FORMATS = 0;
    public static final int FORMAT_CODE_128 = 1;
    public static final int FORMAT_CODE_39 = 2;
    public static final int FORMAT_CODE_93 = 4;
    public static final int FORMAT_CODABAR = 8;
    public static final int FORMAT_DATA_MATRIX = 16;
    public static final int FORMAT_EAN_13 = 32;
    public static final int FORMAT_EAN_8 = 64;
    public static final int FORMAT_ITF = 128;
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_UPC_A = 512;
    public static final int FORMAT_UPC_E = 1024;
    public static final int FORMAT_PDF417 = 2048;
    public static final int FORMAT_AZTEC = 4096;

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_TEXT = 7;
    public static final int TYPE_URL = 8;

    private final int format;
    private final String rawValue;
    private final byte[] rawBytes;
    private final Point[] cornerPoints;

    public Barcode(int format, String rawValue, byte[] rawBytes, Point[] cornerPoints) {
        this.format = format;
        this.rawValue = rawValue;
        this.rawBytes = rawBytes;
        this.cornerPoints = cornerPoints;
    }

    public int getFormat() {
        return format;
    }

    public String getRawValue() {
        return rawValue;
    }

    /**
     * Returns the raw value unchanged, unlike ML Kit, which can give a formatted value.
     */
    public String getDisplayValue() {
        return rawValue;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    /** TYPE_URL for a web address, else TYPE_TEXT (TYPE_UNKNOWN with no value). */
    public int getValueType() {
        if (rawValue == null) {
            return TYPE_UNKNOWN;
        }
        return rawValue.startsWith("http://") || rawValue.startsWith("https://") ? TYPE_URL : TYPE_TEXT;
    }

    public Point[] getCornerPoints() {
        return cornerPoints;
    }

    public Rect getBoundingBox() {
        if (cornerPoints == null || cornerPoints.length == 0) {
            return null;
        }
        Rect box = new Rect(cornerPoints[0].x, cornerPoints[0].y, cornerPoints[0].x, cornerPoints[0].y);
        for (Point p : cornerPoints) {
            box.union(p.x, p.y);
        }
        return box;
    }
}
