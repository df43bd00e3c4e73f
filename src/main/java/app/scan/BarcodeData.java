package app.scan;

import android.graphics.Point;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A scanned code as the scanner plug-in hands it to Dart.
 */
public abstract class BarcodeData {
    /** The code's value, format and type, and its corners in the upright frame. */
    public static Map<String, Object> toMap(Barcode barcode) {
        Map<String, Object> data = new LinkedHashMap<>();
        List<Map<String, Double>> corners = new ArrayList<>();
        Point[] points = barcode.getCornerPoints();
        for (int i = 0; points != null && i < points.length; i++) {
            Map<String, Double> corner = new LinkedHashMap<>();
            corner.put("x", (double) points[i].x);
            corner.put("y", (double) points[i].y);
            corners.add(corner);
        }
        data.put("corners", corners);
        data.put("format", barcode.getFormat());
        data.put("rawBytes", barcode.getRawBytes());
        data.put("rawValue", barcode.getRawValue());
        data.put("displayValue", barcode.getDisplayValue());
        data.put("type", barcode.getValueType());
        return data;
    }
}
