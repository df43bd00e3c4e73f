/*
 * Implements one two-argument callback whose behavior is chosen by switchingField, with target
 * cast to the type that branch works on. The branches schedule a delayed task, paint a round
 * marker, apply a location fix to a navigation session, add route preview layers to a car map
 * style, deliver a point-of-interest list result, find the next delimiter in a character sequence,
 * or check a coroutine context element against a flow collector's context. Each branch reads only
 * its own target and arguments. Only the delimiter and context branches return a value of their
 * own; the rest return Unit.
 */
package app.nav;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.os.SystemClock;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.car.CarPoiList;
import app.car.PoiListScreen2;
import app.surface.CarHolder;
import app.car.CarBridge;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.internal.ScopeCoroutine;

import org.maplibre.android.maps.Style;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.sources.GeoJsonSource;

/**
 * The int picks the branch and target is what that branch acts on. A target or argument of the
 * wrong type fails with ClassCastException at the cast, before any work is done.
 */
public final class ActionHandler implements Function2 {

    public final int switchingField;
    public final Object target;

    public ActionHandler(int switchingField, Object target) {
        this.switchingField = switchingField;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.switchingField) {
            case 0: {
                ReportUploader reportUploader = (ReportUploader) this.target;
                long delayMillis = (Long) first;
                Function0 task = (Function0) second;
                Intrinsics.checkNotNullParameter(task, "run");
                // The task is wrapped in an ActionRunnable and scheduled on the uploader's
                // executor to run once, after delayMillis milliseconds. A null first argument
                // fails when the Long is unboxed.
                reportUploader.executor.schedule(new ActionRunnable(task, 0), delayMillis, TimeUnit.MILLISECONDS);
                break;
            }
            case 1: {
                MarkerPainter2 markerPainter = (MarkerPainter2) this.target;
                Canvas canvas = (Canvas) first;
                Paint paint = (Paint) second;
                Intrinsics.checkNotNullParameter(canvas, "canvas");
                Intrinsics.checkNotNullParameter(paint, "paint");
                // Both ovals are drawn with the caller's paint, so its color is changed in place
                // and is left as the inner color afterwards. The outer oval is drawn first so the
                // smaller inner one lands on top of it.
                paint.setColor(-1);
                canvas.drawOval(markerPainter.scaledRect(1.0F, 1.0F, 12.0F, 12.0F), paint);
                paint.setColor(ColorUtil.toColor(16749824));
                canvas.drawOval(markerPainter.scaledRect(3.0F, 3.0F, 8.0F, 8.0F), paint);
                break;
            }
            case 2: {
                ServiceHolder serviceHolder = (ServiceHolder) this.target;
                Location loc = (Location) first;
                EncodedEvent ev = (EncodedEvent) second;
                Intrinsics.checkNotNullParameter(loc, "location");
                Intrinsics.checkNotNullParameter(ev, "source");
                NavigationSessionManager manager = serviceHolder.value;
                if (manager != null) {
                    Signal restored;
                    // The fix time is recorded and reportedStatus is read and cleared under the
                    // same lock. So when a lost signal comes back, only one caller sees the change
                    // and sends the restore event, and it sends it after the lock is released.
                    synchronized (manager.gpsState) {
                        IntervalState fixState = manager.gpsState;
                        fixState.lastFixAt = SystemClock.elapsedRealtime();
                        fixState.currentStatus = null;
                        if (fixState.reportedStatus == null) {
                            restored = null;
                        } else {
                            fixState.reportedStatus = null;
                            restored = Signal.INSTANCE;
                        }
                    }
                    // Notify listeners once when a lost GPS signal comes back.
                    if (Intrinsics.areEqual(restored, Signal.INSTANCE)) {
                        MessageSink events = manager.eventSink;
                        Map map = MapsKt.mapOf(new Pair("type", "gpsRestored"));
                        events.dispatch(map);
                    }
                    // A frame is built only while arrivalFlag.flag is set. It carries the route
                    // version current at this moment, so it can be matched to the route it was
                    // made for.
                    if (manager.arrivalFlag.flag) {
                        double latitude = loc.getLatitude();
                        double longitude = loc.getLongitude();
                        GeoPoint point = new GeoPoint(latitude, longitude);
                        int generation = manager.currentRoute.version;
                        // Bearing and speed stay null when the fix does not carry them, rather
                        // than being reported as zero.
                        Double bearing = loc.hasBearing() ? Double.valueOf(loc.getBearing()) : null;
                        Double speed = null;
                        if (loc.hasSpeed()) {
                            speed = (double) loc.getSpeed();
                        }
                        // The fix point is passed in two positions. Both flag arguments are fixed
                        // values, and no distance is given beyond 0.0.
                        NavigationFrame update = new NavigationFrame(generation, point, null, bearing, point, true, speed, null, 0.0, false);
                        manager.routeRef.set(update);
                        // Post at most one pending apply to the handler at a time.
                        if (manager.running.compareAndSet(false, true)) {
                            manager.handler.post(manager.pollTask);
                        }
                    }
                }

                return Unit.INSTANCE;
            }
            case 3: {
                CarHolder carHolder = (CarHolder) this.target;
                Style style = (Style) first;
                boolean nightMode = (Boolean) second;
                Unit unit = Unit.INSTANCE;
                Object result = null;
                Intrinsics.checkNotNullParameter(style, "style");
                try {
                    // Adding a source or layer id that the style already has throws. That, like
                    // any other error in this block, is caught below and only logged, so the style
                    // is left partly updated.
                    style.addSource(new GeoJsonSource("tafi-car-preview"));
                    NavRouteColors colors;
                    if (nightMode) {
                        colors = ColorUtil.DARK;
                    } else {
                        colors = ColorUtil.LIGHT;
                    }
                    String belowId = MapViewFactory.findLineLayerInsertionId(style);
                    // The layers go in order: alternate route, casing, then main line. Each one is
                    // placed directly below belowId, or on top when there is none, so it lands
                    // above the one before it. The main line is drawn over its casing, and both
                    // are drawn over the alternate.
                    for (LineLayer layer : (List<LineLayer>) CollectionsKt.listOf(new LineLayer[]{CarHolder.lineLayer("tafi-car-preview-alt", false, nightMode ? ColorUtil.toColor(4875140) : ColorUtil.toColor(10993371), 7.0F), CarHolder.lineLayer("tafi-car-preview-casing", true, colors.casingColor, 11.0F), CarHolder.lineLayer("tafi-car-preview-line", true, colors.lineColor, 7.5F)})) {
                        Intrinsics.checkNotNullParameter(layer, "layer");
                        if (belowId != null) {
                            style.addLayerBelow(layer, belowId);
                            continue;
                        }
                        style.addLayer(layer);
                    }

                    carHolder.applyStyle(style);
                    // CarBridge.carApi is used when it is set. Otherwise the lazily created route
                    // API is used, which creates it on first access.
                    GeoBounds bounds = (CarBridge.carApi != null ? CarBridge.carApi : (CarApi) ((kotlin.Lazy) carHolder.routeLazy).getValue()).routeBounds();
                    if (bounds != null) {
                        RouteMapView mapView = (RouteMapView) carHolder.mapView;
                        if (mapView != null) {
                            mapView.showOverview(bounds);
                            // result stays null when there are no bounds or no map view. The
                            // overview is then skipped without a warning, because only a caught
                            // failure is logged.
                            result = unit;
                        }
                    }
                } catch (Throwable error) {
                    result = ResultKt.createFailure(error);
                }

                Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (failure != null) {
                    Log.w("RenvaLix", "car preview layers not added: " + failure);
                }

                return unit;
            }
            case 4: {
                PoiListScreen2 poiListScreen = (PoiListScreen2) this.target;
                CarPoiList arg = (CarPoiList) first;
                String msg = (String) second;
                // A result that arrives after loading has ended is dropped. When the list is
                // non-null, emptyText is left as it was.
                if (poiListScreen.isLoading) {
                    // A null result shows the empty list. The empty text then uses the
                    // given message, or the "unavailable" string when the message is null.
                    poiListScreen.pois = arg != null ? arg.pois : EmptyList.INSTANCE;
                    if (arg == null) {
                        poiListScreen.emptyText = msg == null ? poiListScreen.car.strings.get("unavailable") : msg;
                    }

                    poiListScreen.invalidate();
                }

                return Unit.INSTANCE;
            }
            case 5: {
                char[] delimiters = (char[]) this.target;
                CharSequence sequence = (CharSequence) first;
                int startIndex = (Integer) second;
                Intrinsics.checkNotNullParameter(sequence, "$this$DelimitedRangesSequence");
                // The search covers only the given delimiter characters and is case-sensitive. It
                // returns the position and a length of 1. For example, "a,b" with delimiter ','
                // from index 0 gives the pair (1, 1). When no delimiter remains, it returns null.
                int index = StringsKt.indexOfAny(sequence, delimiters, startIndex, false);
                if (index >= 0) {
                    return new Pair(Integer.valueOf(index), Integer.valueOf(1));
                }

                return null;
            }
            default: {
                SafeCollector collector = (SafeCollector) this.target;
                int acc = (Integer) first;
                CoroutineContext.Element element = (CoroutineContext.Element) second;
                CoroutineContext.Key key = element.getKey();
                // The context elements are folded into acc. Each element that agrees with the
                // collector's element for the same key adds one.
                CoroutineContext.Element collectElement = collector.collectContext.get(key);

                // For the job element, the emitting job must be the collector's job, or reach it
                // through ScopeCoroutine scopes. Otherwise the emission is rejected.
                if (key == Job.Key) {
                    Job expectedChild = (Job) collectElement;
                    Job actualCallChild = (Job) element;
                    Object resolvedChild = null;

                    // Walk up through scope coroutines to the job that actually emits.
                    while (actualCallChild != null) {
                        // The walk stops at the expected job, at the first job that is not a scope
                        // coroutine, or at null when a scope has no parent handle.
                        if (actualCallChild == expectedChild || !(actualCallChild instanceof ScopeCoroutine)) {
                            resolvedChild = actualCallChild;
                            break;
                        }
                        ScopeCoroutine scope = (ScopeCoroutine) actualCallChild;
                        ChildHandle parentHandle = (ChildHandle) scope.getParentHandle$kotlinx_coroutines_core();
                        if (parentHandle != null) {
                            actualCallChild = parentHandle.getParent();
                            continue;
                        }
                        actualCallChild = null;
                    }

                    // A job reached through the walk that differs from the collector's job,
                    // including one where only one side is null, throws IllegalStateException.
                    if (resolvedChild != expectedChild) {
                        StringBuilder sb = new StringBuilder("Flow invariant is violated:\n");
                        sb.append("\t\tEmission from another coroutine is detected.\n");
                        sb.append("\t\tChild of " + resolvedChild + ", expected child of " + expectedChild + ".\n");
                        sb.append("\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n");
                        sb.append("\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'");
                        String errorMessage = sb.toString();
                        throw new IllegalStateException(errorMessage.toString());
                    }
                    // When both jobs are null the check passes, but nothing is added to the count.
                    if (expectedChild != null) {
                        acc += 1;
                    }
                } else if (element != collectElement) {
                    // Any other element that differs is marked with Integer.MIN_VALUE. The few
                    // increments that may follow still leave the result far below any real count.
                    acc = Integer.MIN_VALUE;
                } else {
                    acc += 1;
                }

                return acc;
            }
        }

        // Branches 0 and 1 break out of the switch to reach this Unit return.
        return Unit.INSTANCE;
    }
}
