/*
 * Function0 that draws lane indications into one bitmap and returns it as a CarIcon. The arrows
 * list holds CarLane items and is capped at 12. Each lane's indications come from
 * TurnUtils.laneIndications and are sorted with PairBooleanComparator. Each one is drawn in the
 * lane's cell, either as a turn icon or as a heading arrow at an angle chosen from its direction
 * code.
 */
package app.car;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.car.app.model.CarIcon;
import androidx.core.graphics.drawable.IconCompat;

import java.util.Iterator;
import java.util.List;

import app.encoding.TurnUtils;

import kotlin.ranges.RangesKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class TurnIconRenderer implements Function0 {
    public final boolean dark;
    public final List arrows;
    public final boolean leftHand;

    public TurnIconRenderer(List arrows, boolean leftHand, boolean dark) {
        this.arrows = arrows;
        this.leftHand = leftHand;
        this.dark = dark;
    }

    @Override
    public Object invoke() {
        LruIconCache cache = MapIcons.iconCache;
        List list = this.arrows;
        // Clamped to 1..12. An empty list still gets a 96-pixel-wide blank bitmap, and 15 lanes
        // draw only the first 12, in a bitmap 1152 pixels wide.
        int count = RangesKt.coerceIn(list.size(), 1, 12);
        // one 96px wide cell per lane
        Bitmap bitmap = Bitmap.createBitmap(count * 96, 96, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
        Canvas canvas = new Canvas(bitmap);
        Iterator lanes = CollectionsKt.take(list, count).iterator();
        int index = 0;
        boolean leftHand = this.leftHand;
        while (lanes.hasNext()) {
            Object obj = lanes.next();
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            CarLane carLane = (CarLane) obj;
            // Save, translate by index * 96, then restore keep each lane's drawing in its own
            // cell. Lane 2 draws at x offset 192.
            canvas.save();
            canvas.translate(index * 96.0F, 0.0F);
            // Sorted before drawing, because later indications paint over earlier ones in the same
            // cell.
            Iterator it = ((List) CollectionsKt.sortedWith(TurnUtils.laneIndications(carLane, leftHand), new PairBooleanComparator())).iterator();
            while (it.hasNext()) {
                Pair pair = (Pair) it.next();
                int direction = ((Number) pair.getFirst()).intValue();
                boolean active = (Boolean) pair.getSecond();
                int color;
                // Four fixed colour values cover the combinations of the dark flag and the active
                // state.
                if (this.dark) {
                    color = active ? -1711276033 : 872415231;
                } else if (active) {
                    color = -1;
                } else {
                    color = 1728053247;
                }
                double angle;
                // Codes 3 to 8 map to 40, 90 and 135 degrees, negative for odd codes and positive
                // for even ones. Codes 9 and 10 become 180 or -180, depending on leftHand. Any
                // other code draws straight at 0.
                switch (direction) {
                    case 3:
                        angle = -40.0;
                        break;
                    case 4:
                        angle = 40.0;
                        break;
                    case 5:
                        angle = -90.0;
                        break;
                    case 6:
                        angle = 90.0;
                        break;
                    case 7:
                        angle = -135.0;
                        break;
                    case 8:
                        angle = 135.0;
                        break;
                    case 9:
                    case 10:
                        angle = leftHand ? 180.0 : -180.0;
                        break;
                    default:
                        angle = 0.0;
                        break;
                }
                // Only codes 9 and 10 reach this branch, drawing via drawTurnIcon with leftHand
                // instead of a heading arrow.
                if (Math.abs(angle) >= 180.0) {
                    MapIcons.drawTurnIcon(canvas, 96.0F, leftHand, color);
                } else {
                    // The x position is half the 96-pixel cell, so each heading arrow is centred
                    // horizontally in its lane.
                    MapIcons.drawHeading(canvas, 96.0F / 2, 88.32F, 52.800003F, angle, 8.64F, color, 96.0F);
                }
            }
            canvas.restore();
            index = nextIndex;
        }
        IconCompat iconCompat = IconCompat.createWithBitmap(bitmap);
        return new CarIcon.Builder(iconCompat).build();
    }
}
