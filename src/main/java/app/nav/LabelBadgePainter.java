/*
 * Draws a text badge: a pill of width size and height 30 at offset 6, filled with a shadow and
 * outlined without one, with the text centred inside using its own textPaint. The shared paint is
 * left in stroke style with strokeColor.
 */
package app.nav;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabelBadgePainter implements Function2 {
    public final MarkerPainter2 renderer;
    public final float size;
    public final int fillColor;
    public final int strokeColor;
    public final Paint textPaint;
    public final String text;

    public LabelBadgePainter(MarkerPainter2 renderer, float size, int fillColor, int strokeColor, Paint textPaint, String text) {
        this.renderer = renderer;
        this.size = size;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.textPaint = textPaint;
        this.text = text;
    }

    @Override
    public final Object invoke(Object canvasObject, Object paintObject) {
        Canvas canvas = (Canvas) canvasObject;
        Paint paint = (Paint) paintObject;
        RectF rectF = this.renderer.scaledRect(6.0f, 6.0f, this.size, 30.0f);
        // Using half the 30-unit height as the corner radius makes both short ends full
        // semicircles.
        float cornerRadius = (30.0f / 2) * this.renderer.scale;
        paint.setColor(this.fillColor);
        MarkerPainter2 painter = this.renderer;
        paint.setShadowLayer(2.0f * painter.scale, 0.0f, 1.5f * painter.scale, MarkerPainter2.withAlpha(0.2d, -16777216));
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        // Clearing the shadow before the outline keeps the stroke from casting a second shadow.
        paint.clearShadowLayer();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.5f * this.renderer.scale);
        paint.setColor(this.strokeColor);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        // ascent is negative, so with ascent -20 and descent 5 the baseline lands 7.5 below
        // centreY.
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        // baseline that centers the text vertically in the badge
        float baseline = rectF.centerY() - (fontMetrics.ascent + fontMetrics.descent) / 2;
        // Subtracting half the measured width centres the text only under textPaint's default left
        // alignment.
        float centerX = rectF.centerX() - (this.textPaint.measureText(this.text) / 2);
        canvas.drawText(this.text, centerX, baseline, this.textPaint);
        return Unit.INSTANCE;
    }
}
