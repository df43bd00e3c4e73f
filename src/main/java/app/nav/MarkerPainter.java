/*
 * Canvas drawing callback that takes a Canvas, a Paint and a float position; the mode fixed at
 * construction picks the drawing, and scaling comes from the wrapped MarkerPainter2.
 */
package app.nav;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class MarkerPainter implements Function3 {
    public final int mode;
    public final MarkerPainter2 painter;

    public MarkerPainter(MarkerPainter2 softApi, int mode) {
        this.mode = mode;
        this.painter = softApi;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.mode) {
            case 0:
                Canvas canvas = (Canvas) obj;
                Paint paint = (Paint) obj2;
                float floatValue = ((Float) obj3).floatValue();
                paint.setColor(-1);
                MarkerPainter2 markerPainter2 = this.painter;
                // The offsets of 6.5 and 2 centre the 13×4 bar on (v, v); v=24 puts it at
                // 17.5..30.5 across and 22..26 down, before scaling.
                RectF rectF = markerPainter2.scaledRect(floatValue - 6.5f, floatValue - 2.0f, 13.0f, 4.0f);
                // The corner radius is 2 design units, scaled to match the rect.
                float f2 = markerPainter2.scale * 2.0f;
                canvas.drawRoundRect(rectF, f2, f2, paint);
                break;
            default:
                Canvas canvas2 = (Canvas) obj;
                Paint paint2 = (Paint) obj2;
                float floatValue2 = ((Float) obj3).floatValue();
                // The float goes in as both of drawCone's position arguments, together with a
                // fixed colour and a 0.62 factor.
                this.painter.drawCone(canvas2, paint2, floatValue2, floatValue2, ColorUtil.toColor(16749824), 0.62f);
                break;
        }
        return Unit.INSTANCE;
    }
}
