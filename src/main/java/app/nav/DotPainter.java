/*
 * Draws a marker with the Canvas and Paint it is invoked with: a shadowed white ring, a dot of the
 * stored colour inside it, then the overlay callback's drawing. The one Paint is changed between
 * steps, so the shadow is cleared before the dot is drawn.
 */
package app.nav;

import android.graphics.Canvas;
import android.graphics.Paint;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class DotPainter implements Function2 {
    public final MarkerPainter2 style;
    public final float radius;
    public final int color;
    public final Function3 overlay;

    public DotPainter(MarkerPainter2 style, float radius, int color, Function3 overlay) {
        this.style = style;
        this.radius = radius;
        this.color = color;
        this.overlay = overlay;
    }

    @Override
    public final Object invoke(Object canvas, Object paint) {
        Canvas visual = (Canvas) canvas;
        Paint stroke = (Paint) paint;

        // white ring with a drop shadow
        stroke.setColor(-1);

        // Shadow blur and downward offset grow with the style's scale: at scale 2 the blur is 4
        // and the offset 3.
        float shadowRadius = this.style.scale * 2.0f;
        float shadowY = this.style.scale * 1.5f;

        int shadowColor = MarkerPainter2.withAlpha(0.28, -16777216);

        stroke.setShadowLayer(shadowRadius, 0.0f, shadowY, shadowColor);

        visual.drawOval(
            this.style.scaledRect(
                this.radius - 12.0f,
                this.radius - 12.0f,
                24.0f,
                24.0f
            ),
            stroke
        );

        // coloured dot inside the ring
        stroke.clearShadowLayer();
        stroke.setColor(this.color);

        visual.drawOval(
            this.style.scaledRect(
                this.radius - 10.0f,
                this.radius - 10.0f,
                20.0f,
                20.0f
            ),
            stroke
        );

        Function3 action = this.overlay;
        Float location = Float.valueOf(this.radius);

        action.invoke(visual, stroke, location);
        return Unit.INSTANCE;
    }
}
