/*
 * Draws a round camera marker and is meant as the drawer for MarkerPainter2.renderBitmap, which
 * passes it a canvas and a fill paint. It paints a shadowed disc, then a ring in pointerColor,
 * then a camera glyph in cameraColor with a lens cut into it. Coordinates are unscaled units
 * centred on (radius, radius) and pass through the painter's scaledRect, so the figure follows the
 * painter's scale.
 */
package app.nav;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MarkerDrawer implements Function2 {
    public final MarkerPainter2 painter;
    public final float radius;
    public final int pointerColor;
    public final int cameraColor;

    public MarkerDrawer(MarkerPainter2 painter, float radius, int pointerColor, int cameraColor) {
        this.painter = painter;
        this.radius = radius;
        this.pointerColor = pointerColor;
        this.cameraColor = cameraColor;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Canvas canvas = (Canvas) object;
        Paint paint = (Paint) object2;
        paint.setColor(-1);
        // The shadow blurs by 2 units and drops 1.5 units, using the base colour's RGB at 28%
        // alpha from withAlpha.
        paint.setShadowLayer(this.painter.scale * 2.0f, 0.0f, this.painter.scale * 1.5f, MarkerPainter2.withAlpha(0.28, -16777216));
        canvas.drawOval(this.painter.scaledRect(radius - 13, radius - 13, 26.0f, 26.0f), paint);
        // The shadow is cleared right after the disc, so no later shape casts one.
        paint.clearShadowLayer();
        // The shared paint carries style, width and colour from one step to the next, so the order
        // of these calls matters.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.painter.scale * 2.0f);
        paint.setColor(this.pointerColor);
        canvas.drawOval(this.painter.scaledRect(radius - 12, radius - 12, 24.0f, 24.0f), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.cameraColor);
        // Camera body, then a small raised tab above its top-left.
        RectF rectF = this.painter.scaledRect(radius - 6.5f, radius - 3.0f, 13.0f, 8.5f);
        canvas.drawRoundRect(rectF, this.painter.scale * 1.8f, this.painter.scale * 1.8f, paint);
        rectF = this.painter.scaledRect(radius - 4.0f, radius - 5.2f, 4.5f, 2.6f);
        canvas.drawRoundRect(rectF, this.painter.scale, this.painter.scale, paint);
        paint.setColor(-1);
        // The lens is a light disc with a smaller cameraColor dot drawn over it.
        canvas.drawOval(this.painter.scaledRect(radius - 2.4f, radius - 1.1f, 4.8f, 4.8f), paint);
        paint.setColor(this.cameraColor);
        canvas.drawOval(this.painter.scaledRect(radius - 1.3f, radius, 2.6f, 2.6f), paint);
        return Unit.INSTANCE;
    }
}
