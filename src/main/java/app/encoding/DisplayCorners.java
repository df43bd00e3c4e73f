/*
 * Reads one rounded corner of a Display into a RoundedCornerCompat, returning null below API 31,
 * where Display.getRoundedCorner does not exist, or when the display reports no corner at that
 * position.
 */
package app.encoding;

import app.util.HashCombiner;

import android.os.Build;
import android.view.Display;
import android.view.RoundedCorner;

import androidx.core.view.RoundedCornerCompat;

public abstract class DisplayCorners {
    public static RoundedCornerCompat getRoundedCornerInfo(Display display, int cornerPosition) {
        int cornerIndex;
        if (Build.VERSION.SDK_INT >= 31) {
            RoundedCorner rc = display.getRoundedCorner(cornerPosition);
            if (rc != null) {
                int position = rc.getPosition();
                // Positions 0 to 3 pass through unchanged, e.g. 2 stays 2; the chain only rejects
                // values outside that range.
                if (position != 0) {
                    if (position != 1) {
                        if (position != 2) {
                            if (position != 3) {
                                // An out-of-range value such as 4 throws, with its number joined
                                // to the "Invalid position: " text.
                                throw new IllegalArgumentException(HashCombiner.withPrefix(position, "Invalid position: "));
                            }
                            cornerIndex = 3;
                        } else {
                            cornerIndex = 2;
                        }
                    } else {
                        cornerIndex = 1;
                    }
                } else {
                    cornerIndex = 0;
                }
                int radius = rc.getRadius();
                return new RoundedCornerCompat(cornerIndex, radius, rc.getCenter());
            }
            return null;
        }
        return null;
    }

}
