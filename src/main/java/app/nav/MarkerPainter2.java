/*
 * Renders map marker artwork in unscaled units that scale converts to pixels. renderBitmap sizes a
 * bitmap, tags it with density, and hands its canvas and an anti-aliased fill paint to a drawer
 * such as MarkerDrawer. The drawer then uses scaledRect and the shape helpers here. The static
 * helpers supply colours and typefaces and need no instance.
 */
package app.nav;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;

import kotlin.ranges.RangesKt;
import kotlin.jvm.functions.Function2;

public final class MarkerPainter2 {

    /**
     * Pixels per drawing unit, applied to every coordinate, stroke and text size.
     */
    public final float scale;

    public final int density;

    public MarkerPainter2(float scale, int density) {
        this.scale = scale;
        this.density = density;
    }

    /**
     * Each side is rounded up and kept at least 1 pixel, so scale 2.5 and width 25 give 63, and a
     * zero size still gives a 1-pixel bitmap.
     */
    public final Bitmap renderBitmap(float width, float height, Function2 drawer) {
        int scaledWidthPixels = (int) (float) Math.ceil(this.scale * width);
        if (scaledWidthPixels < 1) {
            scaledWidthPixels = 1;
        }
        int scaledHeightPixels = (int) (float) Math.ceil(this.scale * height);
        if (scaledHeightPixels < 1) {
            scaledHeightPixels = 1;
        }
        Bitmap createdBitmap = Bitmap.createBitmap(scaledWidthPixels, scaledHeightPixels, Bitmap.Config.ARGB_8888);
        createdBitmap.setDensity(this.density);

        Canvas canvas = new Canvas(createdBitmap);
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);

        // The drawer's return value is ignored; only what it paints on the canvas is kept.
        drawer.invoke(canvas, paint);
        return createdBitmap;
    }

    /**
     * Converts unscaled left, top, width and height into scaled edges; for example, scale 2 with
     * (3, 4, 10, 5) gives (6, 8, 26, 18).
     */
    public final RectF scaledRect(float left, float top, float width, float height) {
        return new RectF(this.scale * left, this.scale * top, (left + width) * this.scale, (top + height) * this.scale);
    }

    /**
     * Draws a dark trapezoid, 3.2 units wide at the top and 11.2 at the bottom, over a 17-unit
     * rounded base bar. Two bands in color follow; scalingFactor multiplies every size.
     */
    public final void drawCone(Canvas canvas, Paint paint, float centerX, float centerY, int color, float scalingFactor) {
        paint.setColor(-16777216);
        Path triangle = new Path();
        triangle.moveTo((centerX - (1.6f * scalingFactor)) * this.scale, (centerY - (8.0f * scalingFactor)) * this.scale);
        triangle.lineTo((centerX + (1.6f * scalingFactor)) * this.scale, (centerY - (8.0f * scalingFactor)) * this.scale);
        triangle.lineTo((centerX + (5.6f * scalingFactor)) * this.scale, (centerY + (5.0f * scalingFactor)) * this.scale);
        triangle.lineTo((centerX - (5.6f * scalingFactor)) * this.scale, (centerY + (5.0f * scalingFactor)) * this.scale);
        triangle.close();
        canvas.drawPath(triangle, paint);
        RectF rectF = scaledRect((centerX - (8.5f * scalingFactor)), (centerY + (4.6f * scalingFactor)), 17.0f * scalingFactor, 2.8f * scalingFactor);
        canvas.drawRoundRect(rectF, 1.2f * scalingFactor * this.scale, 1.2f * scalingFactor * this.scale, paint);
        paint.setColor(color);
        canvas.drawRect(scaledRect(centerX - (3.4f * scalingFactor), centerY - (2.6f * scalingFactor), 6.8f * scalingFactor, 2.2f * scalingFactor), paint);
        canvas.drawRect(scaledRect(centerX - (4.6f * scalingFactor), centerY + (1.2f * scalingFactor), 9.2f * scalingFactor, 2.0f * scalingFactor), paint);
    }

    /**
     * Uses its own bold paint, so the caller's paint is untouched. Centring is horizontal by
     * measured width and vertical by moving the baseline half of ascent plus descent, where ascent
     * is negative.
     */
    public final void drawCenteredText(Canvas canvas, RectF bounds, String text, float textSize) {
        Paint paint = new Paint(1);
        paint.setTextSize(textSize * this.scale);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
        paint.setColor(-1);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float centerX = bounds.centerX();
        float measureText = paint.measureText(text);
        canvas.drawText(text, centerX - measureText / 2f, bounds.centerY() - (fontMetrics.ascent + fontMetrics.descent) / 2f,
                paint);
    }

    /**
     * The same triangle path is stroked with round joins and then filled, so the 3-unit stroke
     * extends its edges and rounds the corners. A bar and a dot in color are drawn on top of it.
     */
    public final void drawWarningTriangle(Canvas canvas, Paint paint, float centerX, float centerY, int color, float scalingFactor) {
        paint.setColor(-1);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(3.0f * scalingFactor * this.scale);
        paint.setStyle(Paint.Style.STROKE);
        Path oval = new Path();
        oval.moveTo(centerX * this.scale, (centerY - (9.0f * scalingFactor)) * this.scale);
        oval.lineTo((centerX + (10.0f * scalingFactor)) * this.scale, (centerY + (8.0f * scalingFactor)) * this.scale);
        oval.lineTo((centerX - (10.0f * scalingFactor)) * this.scale, (centerY + (8.0f * scalingFactor)) * this.scale);
        oval.close();
        canvas.drawPath(oval, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(oval, paint);
        paint.setColor(color);
        RectF rectF = scaledRect(centerX - (1.3f * scalingFactor), centerY - (4.0f * scalingFactor), 2.6f * scalingFactor, 6.5f * scalingFactor);
        canvas.drawRoundRect(rectF, 1.0f * scalingFactor * this.scale, 1.0f * scalingFactor * this.scale, paint);
        canvas.drawOval(scaledRect(centerX - (1.5f * scalingFactor), centerY + (3.6f * scalingFactor), 3.0f * scalingFactor, 3.0f * scalingFactor), paint);
    }

    /**
     * Alpha is clamped to 0..1 and truncated, so 0.28 gives 71; the base colour's own alpha is
     * replaced.
     */
    public static int withAlpha(double alpha, int baseColor) {
        double clampedAlpha = RangesKt.coerceIn(alpha, 0.0, 1.0);

        int alphaChannel = (int) (clampedAlpha * 255);
        int rgbValue = baseColor & 0x00ffffff;
        return (alphaChannel << 24) | rgbValue;
    }

    /**
     * On API 28 and later this uses weight 700 for info and 600 otherwise; earlier versions get
     * the plain bold style.
     */
    public static Typeface boldTypeface(boolean isInfo) {

        if (Build.VERSION.SDK_INT >= 28) {
            Typeface typeface = Typeface.DEFAULT;
            int value = isInfo ? 700 : 600;
            return Typeface.create(typeface, value, false);
        } else {
            return Typeface.create(Typeface.DEFAULT, 1);
        }
    }

    /**
     * Passes one of two constants, chosen by isInfo, through ColorUtil.toColor.
     */
    public static int amberColor(boolean isInfo) {
        int colorValue = ColorUtil.toColor(isInfo ? 0xFF9F0A : 0xF59E0B);
        return colorValue;
    }
}
