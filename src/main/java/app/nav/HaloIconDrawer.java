/*
 * Paints a location marker in layers onto a shared canvas and paint: a faint halo disc, an upward
 * beam wedge shaded by a radial gradient, a white dot with a drop shadow and a thin outline, and a
 * notched arrow in the given color. Unscaled units are multiplied by the renderer's scale, and the
 * beam, dot and arrow are centred on radius in both axes. The paint is left changed, with fill
 * style, the arrow's color, a stroke width of 1.4 times scale and round joins.
 */
package app.nav;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HaloIconDrawer implements Function2 {
    public final MarkerPainter2 renderer;
    public final float radius;
    public final int color;

    public HaloIconDrawer(MarkerPainter2 renderer, int color, float radius) {
        this.renderer = renderer;
        this.color = color;
        this.radius = radius;
    }

    @Override
    public final Object invoke(Object canvasObject, Object paintObject) {
        Canvas canvas = (Canvas) canvasObject;
        Paint paint = (Paint) paintObject;
        MarkerPainter2 painter = this.renderer;
        int baseColor = this.color;
        paint.setColor(MarkerPainter2.withAlpha(0.1d, baseColor));
        // The halo rect starts at 16 with side 88 - 32 = 56, so it sits 16 units in from each edge
        // of an 88-unit box, centred at 44.
        float haloSize = 88.0f - 32;
        RectF rectF = painter.scaledRect(16.0f, 16.0f, haloSize, haloSize);
        canvas.drawOval(rectF, paint);
        // Beam length is 88 / 2 - 14 = 30 units. Moving to the centre, arcing 70 degrees from -125
        // (angles run clockwise from the +x axis, so the arc is centred straight up) and closing
        // gives a 70-degree pie slice.
        float beamRadius = (88.0f / 2) - 14;
        Path path = new Path();
        float scale = painter.scale;
        float center = this.radius;
        float centerPx = center * scale;
        path.moveTo(centerPx, centerPx);
        float beamStart = (center - beamRadius) * scale;
        float beamEnd = (center + beamRadius) * scale;
        path.arcTo(new RectF(beamStart, beamStart, beamEnd, beamEnd), -125.0f, 70.0f);
        path.close();
        int[] colors = new int[]{MarkerPainter2.withAlpha(0.38d, baseColor), MarkerPainter2.withAlpha(0.38d, baseColor), MarkerPainter2.withAlpha(0.0d, baseColor)};
        float[] floats = new float[]{0.0f, 0.12f, 1.0f};
        paint.setShader(new RadialGradient(centerPx, centerPx, beamRadius * scale, colors, floats, Shader.TileMode.CLAMP));
        canvas.drawPath(path, paint);
        // Clearing the shader keeps the gradient off the dot and the arrow, which are drawn next
        // with the same paint.
        paint.setShader(null);
        float dotLeft = this.radius - 15;
        float dotTop = this.radius - 15;
        RectF rectF2 = painter.scaledRect(dotLeft, dotTop, 30.0f, 30.0f);
        paint.setColor(-1);
        MarkerPainter2 shadowPainter = this.renderer;
        paint.setShadowLayer(2.5f * shadowPainter.scale, 0.0f, 2.0f * shadowPainter.scale, MarkerPainter2.withAlpha(0.28d, -16777216));
        canvas.drawOval(rectF2, paint);
        paint.clearShadowLayer();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.5f * this.renderer.scale);
        paint.setColor(MarkerPainter2.withAlpha(0.12d, -16777216));
        canvas.drawOval(this.renderer.scaledRect(dotLeft + 0.25f, dotTop + 0.25f, 29.5f, 29.5f), paint);
        Path path2 = new Path();
        path2.moveTo(centerPx, (this.radius - 9.6f) * this.renderer.scale);
        path2.lineTo((this.radius + 7.1040006f) * this.renderer.scale, (this.radius + 7.6800003f) * this.renderer.scale);
        path2.lineTo(centerPx, (this.radius + 4.032f) * this.renderer.scale);
        path2.lineTo((this.radius - 7.1040006f) * this.renderer.scale, (this.radius + 7.6800003f) * this.renderer.scale);
        path2.close();
        paint.setColor(this.color);
        paint.setStrokeWidth(1.4f * this.renderer.scale);
        paint.setStrokeJoin(Paint.Join.ROUND);
        canvas.drawPath(path2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path2, paint);
        return Unit.INSTANCE;
    }
}
