/*
 * Renders one map marker into the Canvas and Paint passed as the two function arguments, using
 * ozFont for density scaling and shared glyph helpers. Drawing runs in a fixed order: a shadowed
 * white disc, a colored inner disc, one glyph chosen by the flags, then the label pill when
 * hasEnoughPoints is not empty. The single Paint is reused and changed throughout. Each step
 * clears the shadow and restores FILL style after itself, but the paint's final color stays
 * changed for the caller.
 */
package app.nav;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Draws a round marker with an optional label pill to its right.
public final class MarkerIcon implements Function2 {

    /**
     * Painter that supplies scaledRect, the density in scale, and the cone, triangle and
     * centered-text helpers.
     */
    public final MarkerPainter2 ozFont;
    public final boolean markerGreen;
    public final boolean ch;
    public final boolean isEmpty;
    public final boolean drawEmojiCutout;
    public final boolean sel;
    public final boolean warn;
    public final boolean chosen;
    public final boolean inverted;
    public final String bgColor;
    public final String hasEnoughPoints;
    /**
     * Width of the label pill in design units.
     */
    public final float scale;
    /**
     * Paint used only for the label text; its font metrics center that text.
     */
    public final Paint wasLog;

    public MarkerIcon(MarkerPainter2 ozFont, boolean markerGreen, boolean ch, boolean isEmpty, boolean drawEmojiCutout, boolean sel,
            boolean warn, boolean chosen, boolean inverted, String bgColor, String hasEnoughPoints, float scale, Paint wasLog) {
        super();
        this.ozFont = ozFont;
        this.markerGreen = markerGreen;
        this.ch = ch;
        this.isEmpty = isEmpty;
        this.drawEmojiCutout = drawEmojiCutout;
        this.sel = sel;
        this.warn = warn;
        this.chosen = chosen;
        this.inverted = inverted;
        this.bgColor = bgColor;
        this.hasEnoughPoints = hasEnoughPoints;
        this.scale = scale;
        this.wasLog = wasLog;
    }

    @Override
    public final Object invoke(Object canvasArg, Object paintArg) {
        Canvas canvas = (Canvas) canvasArg;
        Paint paint = (Paint) paintArg;

        MarkerPainter2 painter = this.ozFont;
        // Layout uses design units multiplied by density; the outer disc spans 6 to 42 on both
        // axes.
        final RectF circleRect = painter.scaledRect(6.0F, 6.0F, 36.0F, 36.0F);
        paint.setColor(-1);
        final float density = painter.scale;
        final float shadowOffset = 1.5F * density;
        // The shadow blur and its downward offset are both 1.5 units scaled by density.
        paint.setShadowLayer(shadowOffset, 0.0F, shadowOffset, MarkerPainter2.withAlpha(0.22, -16777216));
        canvas.drawOval(circleRect, paint);
        paint.clearShadowLayer();

        // Fill color precedence: markerGreen or ch comes first, then isEmpty, then drawEmojiCutout
        // or sel, then warn, then chosen (which depends on inverted), then inverted alone, else
        // the default.
        paint.setColor(!markerGreen && !ch
                ? isEmpty ? ColorUtil.toColor(9342611)
                : !drawEmojiCutout && !sel
                        ? warn ? ColorUtil.toColor(16749824)
                        : chosen ? MarkerPainter2.amberColor(inverted)
                        : inverted ? ColorUtil.toColor(16752394) : ColorUtil.toColor(16749824)
                        : ColorUtil.toColor(16726832)
                : ColorUtil.toColor(1394825));
        // The inner disc starts 3 units in and is 6 units smaller, so it spans 9 to 39.
        final float ringStart = 6.0F + 3;
        final float gap = 6;
        final float ringSize = 36.0F - gap;
        canvas.drawOval(painter.scaledRect(ringStart, ringStart, ringSize, ringSize), paint);
        final float half = 2;
        // Center = 36 / 2 + 6 = 24, the middle of the outer disc; every glyph below is placed
        // around it.
        final float center = 36.0F / half + 6.0F;

        // Glyph precedence follows the flags: sel, then warn, then chosen, then the text or
        // hourglass glyphs, and last the white bar for empty or cutout markers.
        if (sel) {
            // white disc with an up and a down arrow
            paint.setColor(-1);
            // The inset applies to the rectangle that is already scaled, so it is multiplied by
            // density here.
            final float inset = 7.0F * density;
            RectF innerRect = new RectF(
                circleRect.left + inset,
                circleRect.top + inset,
                circleRect.right - inset,
                circleRect.bottom - inset
            );
            canvas.drawOval(innerRect, paint);
            paint.setColor(-16777216);

            final Path arrows = new Path();
            final float centerX = center * density;
            // The up arrow has its tip at 17 and its base at 21.2; the down arrow mirrors it with
            // tip 31 and base 26.8. Both are 7.2 units wide.
            final float upTip = center - 7.0F;
            arrows.moveTo(centerX, upTip * density);
            final float rightX = (center + 3.6F) * density;
            final float upBase = upTip + 4.2F;
            final float upBaseY = upBase * density;
            arrows.lineTo(rightX, upBaseY);
            final float leftX = (center - 3.6F) * density;
            arrows.lineTo(leftX, upBaseY);
            arrows.close();
            final float downTip = center + 7.0F;
            arrows.moveTo(centerX, downTip * density);
            final float downBaseY = (downTip - 4.2F) * density;
            arrows.lineTo(rightX, downBaseY);
            arrows.lineTo(leftX, downBaseY);
            arrows.close();
            canvas.drawPath(arrows, paint);

            // Stem joining the arrows: x 23.1, y 20.7, width 1.8, height 2.8 × 2 + 1 = 6.6. It
            // covers 20.7 to 27.3 and so overlaps both arrow bases.
            canvas.drawRect(painter.scaledRect(center - 0.9F, upBase - 0.5F, 1.8F, 2.8000002F * half + 1.0F), paint);
        } else if (warn) {
            painter.drawCone(canvas, paint, center, center, ColorUtil.toColor(16749824), 1.0F);
        } else if (chosen) {
            painter.drawWarningTriangle(canvas, paint, center, center, MarkerPainter2.amberColor(inverted), 1.0F);
        } else if (!isEmpty && !drawEmojiCutout) {
            if (markerGreen) {
                painter.drawCenteredText(canvas, circleRect, "", 18.0F);
            } else if (ch) {
                painter.drawCenteredText(canvas, circleRect, bgColor, 16.0F);
            } else {
                // hourglass
                paint.setColor(-16777216);
                // The hourglass spans 16 to 32 across and 15 to 33 down. Its bars start one unit
                // left, at 15, and are 2 × 8 + 2 = 18 wide.
                final float left = center - 8.0F;
                final float margin = 1;
                final float barLeft = left - margin;
                final float top = center - 9.0F;
                final float barWidth = half * 8.0F + half;
                final float barRadius = 1.0F * density;
                // top bar
                canvas.drawRoundRect(painter.scaledRect(barLeft, top - 1.5F, barWidth, 2.2F), barRadius, barRadius, paint);
                // bottom bar
                final float bottom = center + 9.0F;
                canvas.drawRoundRect(painter.scaledRect(barLeft, bottom - 0.7F, barWidth, 2.2F), barRadius, barRadius, paint);
                // glass outline
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1.6F * density);
                paint.setStrokeJoin(Paint.Join.ROUND);
                final Path glass = new Path();
                final float glassLeft = (left + margin) * density;
                final float glassTop = (top + 0.5F) * density;
                glass.moveTo(glassLeft, glassTop);
                final float right = center + 8.0F;
                final float glassRight = (right - margin) * density;
                glass.lineTo(glassRight, glassTop);
                final float centerScaled = center * density;
                // The outline narrows to a 2.4-unit neck at the center height.
                glass.lineTo((center + 1.2F) * density, centerScaled);
                final float glassBottom = (bottom - 0.5F) * density;
                glass.lineTo(glassRight, glassBottom);
                glass.lineTo(glassLeft, glassBottom);
                glass.lineTo((center - 1.2F) * density, centerScaled);
                glass.close();
                canvas.drawPath(glass, paint);
                // Style returns to FILL before the sand and the label, which both draw filled
                // shapes.
                paint.setStyle(Paint.Style.FILL);
                // sand
                final Path sand = new Path();
                // The sand is a triangle from just below the neck, at 25.5, down to 31.7.
                sand.moveTo(centerScaled, (center + 1.5F) * density);
                final float sandBottom = (bottom - 1.3F) * density;
                sand.lineTo((right - 2.2F) * density, sandBottom);
                sand.lineTo((left + 2.2F) * density, sandBottom);
                sand.close();
                canvas.drawPath(sand, paint);
            }
        } else {
            paint.setColor(-1);
            // Horizontal bar 16 by 5 units centered on 24. Its 2.5 radius equals half its height,
            // which gives round ends.
            RectF bar = painter.scaledRect(center - 8, center - 2.5F, 16.0F, 5.0F);
            final float barRadius = 2.5F * density;
            canvas.drawRoundRect(bar, barRadius, barRadius, paint);
        }

        final String labelText = this.hasEnoughPoints;
        if (labelText.length() != 0) {
            // The pill starts one gap past the disc edge (42 + 6 = 48) and spans 10 to 38 down,
            // centered on 24. Its radius of 14 is half its 28-unit height.
            RectF labelBg = painter.scaledRect(42.0F + gap, center - 14, this.scale, 28.0F);
            final float radius = 14.0F * density;
            paint.setColor(inverted ? ColorUtil.toColor(2894894) : -1);
            paint.setShadowLayer(2.0F * density, 0.0F, shadowOffset, MarkerPainter2.withAlpha(0.18, -16777216));
            canvas.drawRoundRect(labelBg, radius, radius, paint);
            paint.clearShadowLayer();

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(0.5F * density);
            // Thin border at low alpha, using a light tint when inverted.
            paint.setColor(inverted ? MarkerPainter2.withAlpha(0.14, -1) : MarkerPainter2.withAlpha(0.08, -16777216));
            canvas.drawRoundRect(labelBg, radius, radius, paint);
            paint.setStyle(Paint.Style.FILL);

            Paint labelPaint = this.wasLog;
            Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
            // Horizontal centering subtracts half the measured text width. The baseline offset
            // centers the glyph box because ascent is negative: an ascent of -20 and a descent of
            // 5 put the baseline 7.5 below the pill's center.
            canvas.drawText(labelText, labelBg.centerX() - labelPaint.measureText(labelText) / half,
                    labelBg.centerY() - (fontMetrics.ascent + fontMetrics.descent) / half, labelPaint);
        }

        return Unit.INSTANCE;
    }
}
