/*
 * Draws a warning-triangle badge. Invoked with a canvas, a paint and a Float size, it has the
 * renderer draw the triangle size by size in the amber color chosen by shadowed, passes 0.7
 * through, and returns Unit.
 */
package app.nav;

import android.graphics.Canvas;
import android.graphics.Paint;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class BadgeIconDrawer implements Function3 {
    public final MarkerPainter2 renderer;
    public final boolean shadowed;

    public BadgeIconDrawer(MarkerPainter2 renderer, boolean shadowed) {
        this.renderer = renderer;
        this.shadowed = shadowed;
    }

    @Override
    public final Object invoke(Object canvasObject, Object paintObject, Object sizeObject) {
        Canvas canvas = (Canvas) canvasObject;
        Paint paint = (Paint) paintObject;
        float floatValue = (Float) sizeObject;
        this.renderer.drawWarningTriangle(canvas, paint, floatValue, floatValue, MarkerPainter2.amberColor(this.shadowed), 0.7f);
        return Unit.INSTANCE;
    }
}
