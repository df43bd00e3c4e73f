// Stand-in for androidx.core's RoundedCornerCompat (androidx.core is not served): an immutable rounded
// corner of the display, its position (0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left), radius
// and centre.
package androidx.core.view;

import android.graphics.Point;

public final class RoundedCornerCompat {
    private final int position;
    private final int radius;
    private final Point center;

    public RoundedCornerCompat(int position, int radius, Point center) {
        this.position = position;
        this.radius = radius;
        this.center = center;
    }
}
