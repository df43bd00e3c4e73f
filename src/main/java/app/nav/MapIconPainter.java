/*
 * One function type serves two unrelated callbacks, selected by a mode that each constructor
 * fixes. Mode 0 draws a map pin onto a Canvas with the given Paint, in design units multiplied by
 * the painter's scale. Mode 1 receives a search result list and an optional message and applies
 * them to a SearchScreen only while its searchSeq still equals value.
 */
package app.nav;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;

import app.car.SearchScreen;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function2;

public final class MapIconPainter implements Function2 {
    public final int mode;
    public final int value;
    public final Object target;

    /**
     * Search-result callback: query is compared with the screen's searchSeq when results arrive.
     */
    public MapIconPainter(int query, SearchScreen screen) {
        this.mode = 1;
        this.value = query;
        this.target = screen;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                MarkerPainter2 softApi = (MarkerPainter2) this.target;
                Canvas canvas = (Canvas) obj;
                Paint paint = (Paint) obj2;
                // The ground shadow is drawn first so later shapes paint over it: a flat 12×4 oval
                // centred at x=24, just under the pointer tip at y=58.
                paint.setColor(MarkerPainter2.withAlpha(0.22d, -16777216));
                RectF rectF2 = softApi.scaledRect(18.0f, 59.0f, 12.0f, 4.0f);
                canvas.drawOval(rectF2, paint);
                int i = this.value;
                paint.setColor(i);
                Path path = new Path();
                // Every path point is a design unit times scale; with scale 2 the pointer tip (24,
                // 58) lands at (48, 116).
                float f2 = softApi.scale;
                path.moveTo(18.0f * f2, 42.0f * f2);
                path.lineTo(30.0f * f2, 42.0f * f2);
                path.lineTo(24.0f * f2, 58.0f * f2);
                path.close();
                canvas.drawPath(path, paint);
                paint.setColor(-1);
                // The shadow layer applies only to the white outer disc and is cleared right
                // after, so the coloured inner disc and the glyph draw without it.
                paint.setShadowLayer(3.0f * f2, 0.0f, 3.0f * f2, MarkerPainter2.withAlpha(0.3d, -16777216));
                RectF rectF3 = softApi.scaledRect(2.0f, 2.0f, 44.0f, 44.0f);
                canvas.drawOval(rectF3, paint);
                paint.clearShadowLayer();
                paint.setColor(i);
                RectF rectF4 = softApi.scaledRect(5.0f, 5.0f, 38.0f, 38.0f);
                canvas.drawOval(rectF4, paint);
                // White glyph: a pole from x=18 to 20.5 spanning y=15..33, with a notched pennant
                // reaching x=31.
                Path path2 = new Path();
                path2.moveTo(18.0f * f2, 15.0f * f2);
                path2.lineTo(18.0f * f2, 33.0f * f2);
                path2.lineTo(20.5f * f2, 33.0f * f2);
                path2.lineTo(20.5f * f2, 26.0f * f2);
                path2.lineTo(31.0f * f2, 26.0f * f2);
                path2.lineTo(28.0f * f2, 20.5f * f2);
                path2.lineTo(31.0f * f2, 15.0f * f2);
                path2.close();
                paint.setColor(-1);
                canvas.drawPath(path2, paint);
                return Unit.INSTANCE;
            default:
                SearchScreen searchScreen = (SearchScreen) this.target;
                List list = (List) obj;
                String message = (String) obj2;
                // ignore results of a search that has been superseded
                if (this.value == searchScreen.searchSeq) {
                    searchScreen.loading = false;
                    // A null list becomes an empty list, so results is never null after a current
                    // search completes.
                    searchScreen.results = list == null ? EmptyList.INSTANCE : list;
                    if (message != null) {
                        searchScreen.carSession.bridge.showToast(message);
                    }
                    searchScreen.invalidate();
                }
                return Unit.INSTANCE;
        }
    }

    public MapIconPainter(MarkerPainter2 softApi, int query) {
        this.mode = 0;
        this.target = softApi;
        this.value = query;
    }
}
