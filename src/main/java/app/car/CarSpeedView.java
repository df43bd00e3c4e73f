/*
 * Paints a speed panel in the lower left of its stable area from a CarSpeedState. It draws a
 * rounded box with the current speed and a round limit sign beside it, and above them a dark pill
 * with a camera icon, optional distance text and an optional small limit sign. setState and
 * setStableArea store their value and invalidate, and onDraw reads only the stored state. The
 * three Paint objects are shared by every drawing step, so each step sets colour, size, width or
 * alignment before use. All sizes are given in dp and multiplied by density.
 */
package app.car;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

/** Speed panel: current speed, limit sign and speed camera badge. */
public final class CarSpeedView extends View {
    /**
     * Pixels per dp, read once at construction.
     */
    public final float density;
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final Paint textPaint;
    /**
     * When null, onDraw uses the full view bounds.
     */
    public Rect stableArea;
    public CarSpeedState state;
    public static final int RED = Color.rgb(224, 32, 27);

    public CarSpeedView(Context context) {
        super(context);
        this.density = context.getResources().getDisplayMetrics().density;
        this.state = new CarSpeedState(null, null, false, false, false, null, null, null, false);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. Style 1 in Typeface.create below is Typeface.BOLD.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        this.fillPaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.STROKE);
        this.strokePaint = paint2;
        Paint paint3 = new Paint(1);
        paint3.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
        paint3.setTextAlign(Paint.Align.CENTER);
        this.textPaint = paint3;
    }

    /** Round limit sign; with {@code truck} a small truck badge is drawn below it. */
    public final void drawSign(Canvas canvas, float cx, float cy, float radius, int limit, boolean truck) {
        int red = RED;
        Paint fill = this.fillPaint;
        fill.setColor(-1);
        float x = cx;
        float y = cy;
        float r = radius;
        canvas.drawCircle(x, y, r, fill);
        Paint stroke = this.strokePaint;
        stroke.setColor(red);
        // The ring width is 20% of the radius, and the ring is stroked at radius minus half that
        // width so its outer edge meets the white disc. For r = 28 px, the width is 5.6 and the
        // stroke radius is 25.2.
        stroke.setStrokeWidth(0.2f * r);
        canvas.drawCircle(x, y, r - (stroke.getStrokeWidth() / 2.0f), stroke);
        Paint text = this.textPaint;
        text.setColor(-16777216);
        // Three-digit limits get smaller text, so 120 is drawn at 0.78r while 80 is drawn at
        // 0.95r.
        text.setTextSize((limit >= 100 ? 0.78f : 0.95f) * r);
        // Shifting the baseline by -(ascent + descent) / 2 centres the digits vertically on cy.
        // -16777216 is opaque black and -1 is white.
        canvas.drawText(String.valueOf(limit), x, y - ((text.ascent() + text.descent()) / 2.0f), text);
        if (truck) {
            float d = this.density;
            // The badge starts 2dp below the circle, raised as needed to stay inside the view, and
            // is 30x16dp. Its truck shapes are placed as fractions of the badge size.
            float badgeWidth = 30.0f * d;
            float badgeHeight = 16.0f * d;
            // For example, with d = 2, y + r = 200 and a view height of 210: min(204, 210 - 32 -
            // 1) = 177, so the badge is pulled up into view.
            float top = Math.min((2.0f * d) + (y + r), getHeight() - badgeHeight - (d / 2.0f));
            RectF badge = new RectF(cx - (badgeWidth / 2.0f), top, (badgeWidth / 2.0f) + cx, top + badgeHeight);
            fill.setColor(-1);
            // The badge is filled white, then outlined in black at 1 dp with the same 3 dp
            // corners.
            canvas.drawRoundRect(badge, d * 3.0f, d * 3.0f, fill);
            stroke.setColor(-16777216);
            stroke.setStrokeWidth(d * 1.0f);
            canvas.drawRoundRect(badge, 3.0f * d, 3.0f * d, stroke);
            fill.setColor(-16777216);
            // The cargo block and the cab share this bottom edge, and the wheels are centred 6% of
            // the badge height below it.
            float bodyBottom = top + (0.72f * badgeHeight);
            canvas.drawRect(cx - (0.36f * badgeWidth), (0.22f * badgeHeight) + top, (0.12f * badgeWidth) + cx, bodyBottom, fill);
            canvas.drawRect((0.15f * badgeWidth) + cx, (0.38f * badgeHeight) + top, (0.36f * badgeWidth) + cx, bodyBottom, fill);
            float wheelY = (0.06f * badgeHeight) + bodyBottom;
            float wheelRadius = 0.12f * badgeHeight;
            canvas.drawCircle(cx - (0.22f * badgeWidth), wheelY, wheelRadius, fill);
            canvas.drawCircle((0.25f * badgeWidth) + cx, wheelY, wheelRadius, fill);
        }
    }

    public final Rect getStableArea() {
        return this.stableArea;
    }

    public final CarSpeedState getState() {
        return this.state;
    }

    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        CarSpeedState current = this.state;
        boolean hidden = current.hidden;
        boolean night = current.night;
        CarSpeedcam camera = current.camera;
        Integer limit = current.limit;
        Integer speed = current.speed;
        // Nothing to show when hidden, or when speed, limit and camera are all null.
        if (hidden || (speed == null && limit == null && camera == null)) {
            return;
        }
        Rect rect = this.stableArea;
        Rect area = rect == null ? new Rect(0, 0, getWidth(), getHeight()) : rect;
        float d = this.density;
        // With density 2, the margin is 24 px and the box is 112 px. For an area bottom of 800,
        // the box spans y 664 to 776.
        float margin = 12 * d;
        float size = 56 * d;
        float left = area.left + margin;
        float bottom = area.bottom - margin;
        Paint text = this.textPaint;
        Paint fill = this.fillPaint;
        float signLeft = left;
        if (speed != null) {
            RectF box = new RectF(left, bottom - size, left + size, bottom);
            float corner = 12.0f * d;
            boolean over = current.over;
            // The background is near-black at night and white by day.
            fill.setColor(night ? Color.rgb(28, 28, 30) : -1);
            canvas.drawRoundRect(box, corner, corner, fill);
            if (over) {
                Paint stroke = this.strokePaint;
                stroke.setColor(RED);
                stroke.setStrokeWidth(3.0f * d);
                canvas.drawRoundRect(box, corner, corner, stroke);
            }
            // The digits are red when over the limit, otherwise white at night and black by day.
            text.setColor(over ? RED : night ? -1 : -16777216);
            text.setTextSize(26.0f * d);
            canvas.drawText(String.valueOf(speed), box.centerX(), box.centerY() - ((text.ascent() + text.descent()) / 2.0f), text);
            // When speed is shown, the limit sign moves right by the box width plus an 8 dp gap.
            // Otherwise it takes the box's place.
            signLeft = (8 * d) + size + left;
        }
        if (limit != null) {
            // The sign is centred in a 56 dp slot with a radius of half the slot.
            drawSign(canvas, signLeft + (size / 2.0f), bottom - (size / 2.0f), size / 2.0f, limit.intValue(), current.truck);
        }
        if (camera != null) {
            // The pill sits 10 dp above the top of the speed row and is 44 dp tall.
            float top = bottom - size;
            float pillBottom = top - (10 * d);
            float pillHeight = 44.0f * d;
            // The text size is set before measureText so that the measured width matches the drawn
            // distance text.
            text.setTextSize(18.0f * d);
            String distance = current.cameraDistance;
            Integer cameraLimit = current.cameraLimit;
            float distanceWidth = distance != null ? (8.0f * d) + text.measureText(distance) : 0.0f;
            // The space for the camera limit is the sign diameter (44 - 8 = 36 dp) plus 6 dp.
            float limitWidth = cameraLimit != null ? (pillHeight - (8.0f * d)) + (6.0f * d) : 0.0f;
            float gap = 8.0f * d;
            float iconWidth = 30.0f * d;
            float padding = 10.0f * d;
            // With d = 1, a distance measuring 40 px and a camera limit present, the width is 6 +
            // 8 + 30 + 10 + 48 + 42 = 144 px from left.
            float pillRight = (6.0f * d) + (gap + (iconWidth + padding) + distanceWidth + limitWidth) + left;
            RectF pill = new RectF(left, pillBottom - pillHeight, pillRight, pillBottom);
            fill.setColor(Color.argb(235, 28, 28, 30));
            float pillCorner = pillHeight / 2.0f;
            canvas.drawRoundRect(pill, pillCorner, pillCorner, fill);
            float iconLeft = left + padding;
            float iconX = (15.0f * d) + iconLeft;
            float centerY = pill.centerY();
            fill.setColor(-1);
            float halfBodyWidth = 13.0f * d;
            RectF body = new RectF(iconX - halfBodyWidth, centerY - gap, halfBodyWidth + iconX, (9.0f * d) + centerY);
            canvas.drawRoundRect(body, d * 3.0f, 3.0f * d, fill);
            float lensRadius = 5.0f * d;
            canvas.drawRect(iconX - lensRadius, centerY - (11.0f * d), lensRadius + iconX, centerY - (7.0f * d), fill);
            fill.setColor(Color.argb(255, 28, 28, 30));
            canvas.drawCircle(iconX, (0.5f * d) + centerY, lensRadius, fill);
            float textX = iconWidth + iconLeft + gap;
            if (distance != null) {
                text.setColor(-1);
                // The alignment is switched to LEFT only for the distance text and then restored
                // to CENTER, because the speed digits and drawSign both draw centred text.
                text.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(distance, textX, centerY - ((text.ascent() + text.descent()) / 2.0f), text);
                text.setTextAlign(Paint.Align.CENTER);
                textX += distanceWidth;
            }
            if (cameraLimit != null) {
                // The camera's limit sign is drawn after the distance text, with a radius of 18 dp
                // and no truck badge.
                drawSign(canvas, textX + ((pillHeight - gap) / 2.0f), centerY, (pillHeight - gap) / 2.0f, cameraLimit.intValue(), false);
            }
        }
    }

    public final void setStableArea(Rect rect) {
        this.stableArea = rect;
        // Invalidates even when the same rect is set again.
        invalidate();
    }

    public final void setState(CarSpeedState carSpeedState) {
        Intrinsics.checkNotNullParameter(carSpeedState, "value");
        // An equal state returns early, so no redraw is scheduled.
        if (Intrinsics.areEqual(this.state, carSpeedState)) {
            return;
        }
        this.state = carSpeedState;
        invalidate();
    }
}
