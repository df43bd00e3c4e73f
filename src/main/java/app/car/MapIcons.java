/*
 * Canvas helpers that draw turn and heading glyphs, plus a shared icon cache. cachedIcon memoizes
 * CarIcons by key in one process-wide LRU map and calls the producer only on a miss. drawTurnIcon
 * and drawHeading build stroked paths with strokePaint and finish each one with drawArrowHead,
 * which fills a triangle pointing along an angle measured clockwise from straight up.
 */
package app.car;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.car.app.model.CarIcon;

import kotlin.jvm.functions.Function0;

public abstract class MapIcons {
    /**
     * Access order is on, so reads refresh an entry, and eviction past 48 drops the least recently
     * used icon.
     */
    public static final LruIconCache iconCache = new LruIconCache(16, 0.75f, true);

    public static CarIcon cachedIcon(String key, Function0 producer) {
        // The lock is held across the producer call, so concurrent misses on one key run the
        // producer once instead of building and inserting twice.
        synchronized (iconCache) {
            CarIcon icon = iconCache.get(key);
            if (icon == null) {
                // If the producer returns null, that null is stored, but the next lookup still
                // reads null and calls the producer again.
                icon = (CarIcon) producer.invoke();
                iconCache.put(key, icon);
            }
            return icon;
        }
    }

    public static void drawArrowHead(Canvas canvas, float x, float y, double ang, float size, int color) {
        // Unit direction for ang in radians, where 0 points up (negative y on the canvas) and pi
        // points down; ang = 0 gives (0, -1).
        float dx = (float) Math.sin(ang), dy = (float) -Math.cos(ang);
        // The base centre sits 0.4*size behind (x, y) and the tip 0.6*size ahead, so the arrow is
        // size long in total.
        float bx = x - dx * size * 0.4f, by = y - dy * size * 0.4f;
        Path p = new Path();
        p.moveTo(dx * size * 0.6f + x, 0.6f * (dy * size) + y);
        // The perpendicular half-width of 0.55*size makes the base 1.1*size wide.
        float nx = -dy * size * 0.55f, ny = dx * size * 0.55f;
        p.lineTo(bx + nx, by + ny);
        p.lineTo(bx - nx, by - ny);
        p.close();
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(color);
        fill.setStyle(Paint.Style.FILL);
        canvas.drawPath(p, fill);
    }

    public static Paint strokePaint(float w, int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(w);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);
        return p;
    }

    public static void drawHeading(Canvas canvas, float cx, float top, float bottom, double deg, float th, int color, float w) {
        // When deg is 0, the last segment runs straight up from the bottom to y = 0.22*w (22 for w
        // = 100); for any other angle it is a 0.3*w branch off the bottom of the stem.
        double r = Math.toRadians(deg), a = deg == 0.0d ? bottom - (w * 0.22f) : w * 0.3f;
        float tx = cx + ((float) (Math.sin(r) * a)), ty = bottom - ((float) (Math.cos(r) * a));
        Path stem = new Path();
        stem.moveTo(cx, top);
        stem.lineTo(cx, bottom);
        stem.lineTo(tx, ty);
        canvas.drawPath(stem, strokePaint(th, color));
        // Arrowhead size scales with stroke thickness, at 2.6 times th.
        drawArrowHead(canvas, tx, ty, r, th * 2.6f, color);
    }

    public static void drawTurnIcon(Canvas canvas, float size, boolean left, int color) {
        float w = size * 0.08f;
        float cx = size / 2.0f;
        // For left, off is positive, so the path starts at cx - 0.14*size and lands at cx +
        // 0.14*size; for right the two x positions swap.
        float off = (left ? 1.0f : -1.0f) * (size * 0.14f);
        float xl = cx - off, xr = cx + off;
        float top = size * 0.28f;
        float rad = size * 0.14f;
        Path path = new Path();
        path.moveTo(xl, size * 0.92f);
        path.lineTo(xl, top + rad);
        // min and max keep the oval's rectangle valid whichever of xl and xr is larger. Start 180
        // with a +180 sweep and start 0 with a -180 sweep both trace the top half of the oval from
        // xl over to xr.
        path.arcTo(new RectF(Math.min(xl, xr), top, Math.max(xl, xr), top + (2.0f * rad)), left ? 180.0f : 0.0f, left ? 180.0f : -180.0f);
        float ty = size * 0.62f;
        path.lineTo(xr, ty);
        canvas.drawPath(path, strokePaint(w, color));
        // An angle of pi points the head straight down, at the end of the descending leg at y =
        // 0.62*size.
        drawArrowHead(canvas, xr, ty, 3.141592653589793d, w * 2.6f, color);
    }
}
