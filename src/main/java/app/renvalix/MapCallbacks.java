/*
 * Implements Function1 once for a set of small callbacks, one per kind. The int chosen at
 * construction selects the body that invoke runs, and that body casts the two stored objects to
 * the types it needs. The bodies handle several jobs: finishing coroutine deferreds and removing
 * waiters or subscriptions, decoding map-shaped car replies into outcome objects, driving
 * text-to-speech retries and audio focus, resuming and deleting offline map regions, and building
 * a speaker or a merged camera config. Most bodies return Unit; kinds 0, 1 and 5 return a computed
 * value. Nothing is shared between instances, so each callback carries all of its own context.
 */
package app.renvalix;

import app.camera.config.CameraPipeline;

import app.dispatch.UseCaseConfig;
import app.dispatch.ViewState;

import kotlin.Pair;
import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.util.Log;

import androidx.car.app.ScreenManager;
import androidx.car.app.CarContext;

import app.nav.callback.CallbackFunction1;

import app.playback.PlaybackQueue;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;

import app.encoding.ChannelBinder;
import app.encoding.ErrorResponseParser;
import app.encoding.RegionMetadataParser;
import app.encoding.ListParser;
import app.encoding.StringConverters;
import app.encoding.ValueConverters;

import app.nav.ActionHandler;
import app.nav.AudioFocusHelper;
import app.nav.MapIconPainter;
import app.nav.NavSupport;
import app.nav.NetworkChangeCallback;
import app.nav.OfflineDeleteCallback;
import app.nav.OfflineRegionManager;
import app.nav.PlaybackResult;
import app.nav.RegionKey;
import app.nav.TtsSpeaker;
import app.nav.ToggleState;
import app.nav.VoiceLine;
import app.nav.VoicePackLoader;
import app.nav.VoicePlayer;
import app.nav.Wrapper;

import app.car.CarSession;
import app.car.CarFailure;
import app.car.CarPoiList;
import app.car.CarNavController;
import app.car.CarTarget;
import app.car.FailedResult;
import app.car.FailureResult;
import app.car.NavigationScreen;
import app.car.PoiItem;
import app.car.Reply;
import app.car.Refused;
import app.car.ResultHandler;
import app.car.ResumableItem;
import app.car.ResumePromptScreen;
import app.car.Response;
import app.car.RouteAlternative;
import app.car.RoutesResult;
import app.car.Success;

import kotlin.text.StringsKt;

import org.maplibre.android.offline.OfflineRegion;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Deferred;

import app.runtime.ChunkQueue;
import app.runtime.ListenerRegistry;

import app.prefs.PrefsHolder;

import app.futures.CompletionSink;

import app.task.Dispatcher;
import app.task.Subscription;

import callbacks.CallbackWrapper;


import app.handler.HandlerHolder;

// One callback class shared by many call sites; "kind" selects which callback body runs.
public final class MapCallbacks implements Function1
{
    /**
     * Selects the switch branch in invoke. Kinds 0 to 19 each have their own body, and any other
     * value falls to the default branch, which removes a waiter from a chunk queue.
     */
    public final int kind;
    /**
     * The first piece of context. Its runtime type depends on kind, and a mismatch fails with
     * ClassCastException only when invoke runs, not at construction.
     */
    public final Object primary;
    /**
     * The second piece of context, cast per kind like primary. Kind 5 reads it as a possibly null
     * voice id, and kind 3 as the callback that receives the result.
     */
    public final Object secondary;

    /**
     * Stores the three values unchecked. The caller must pair each kind with the primary and
     * secondary types that its branch casts to.
     */
    public MapCallbacks(final int kind, final Object primary, final Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * The argument means something different for each kind: a completion cause, a car reply, a
     * playback result, a region list, an error string, a locale or a style config. It may be null
     * only where the branch checks for it (kinds 2, 15, 16 and 19) or ignores it (the default
     * branch).
     */
    @Override
    public final Object invoke(final Object input) {
        // The branches are independent. None falls through to another, because each one returns.
        switch (this.kind) {
            default: {
                // Runs for any kind outside 0 to 19. The input is ignored, so this works as a
                // cancellation-style handler that only needs to know it was called.
                final ChunkQueue chunkQueue = (ChunkQueue) this.primary;
                final CancellableContinuation completer = (CancellableContinuation) this.secondary;
                // Removal happens under the queue's own lock so it cannot race with code that adds
                // or wakes waiters under the same lock.
                synchronized (chunkQueue.lock) {
                    chunkQueue.waiters.remove(completer);
                }
                return Unit.INSTANCE;
            }
            // Settles every deferred in the batch the same way. A non-null cause fails them all,
            // and a null cause completes them all with Unit.
            case 19: {
                final List list = (List) this.primary;
                final ListenerRegistry listenerRegistry = (ListenerRegistry) this.secondary;
                // A null input means normal completion. Any Throwable, including a cancellation,
                // is passed on unchanged through completeExceptionally.
                final Throwable error = (Throwable) input;
                if (error != null) {
                    final Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        ((CompletableDeferred) iterator.next()).completeExceptionally(error);
                    }
                }
                else {
                    final Iterator iterator2 = list.iterator();
                    while (iterator2.hasNext()) {
                        ((CompletableDeferred) iterator2.next()).complete(Unit.INSTANCE);
                    }
                }
                // The batch leaves the registry only after every deferred is settled, and the
                // removal is guarded by the registry's lock. An empty list completes nothing and
                // removes nothing.
                synchronized (listenerRegistry.lock) {
                    listenerRegistry.pending.removeAll(list);
                }
                return Unit.INSTANCE;
            }
            // Unsubscribes by dropping the subscription from the dispatcher's registry. The input
            // is not used.
            case 18: {
                final Dispatcher dispatcher = (Dispatcher) this.primary;
                final Subscription subscription = (Subscription) this.secondary;
                dispatcher.registry.remove(subscription);
                return Unit.INSTANCE;
            }
            // Withdraws any still-pending posts of this runnable from the Android handler, so the
            // runnable does not run after this callback fires.
            case 17: {
                final HandlerHolder handlerHolder = (HandlerHolder) this.primary;
                final Runnable runnable = (Runnable) this.secondary;
                handlerHolder.handler.removeCallbacks(runnable);
                return Unit.INSTANCE;
            }
            // Bridges a finished Deferred to a CompletionSink. Cancellation becomes cancel(),
            // other errors become fail(error), and a null cause becomes succeed with the
            // deferred's value.
            case 16: {
                final CompletionSink completionSink = (CompletionSink) this.primary;
                final Deferred cancellableCompleter = (Deferred) this.secondary;
                final Throwable error = (Throwable) input;
                if (error != null) {
                    // A CancellationException is kept apart from real failures, so the sink
                    // reports a cancel instead of an error.
                    if (error instanceof CancellationException) {
                        completionSink.cancel();
                    }
                    else {
                        completionSink.fail(error);
                    }
                }
                else {
                    // getCompleted is read only on the null-cause path, relying on the deferred
                    // having already finished when this handler runs.
                    completionSink.succeed(cancellableCompleter.getCompleted());
                }
                return Unit.INSTANCE;
            }
            // Copies the outcome of one Deferred into another CompletableDeferred. Cancellation is
            // forwarded as a cancel with the same exception, other errors as exceptional
            // completion, and success as the completed value.
            case 15: {
                final Deferred deferred = (Deferred) this.primary;
                final CompletableDeferred destination = (CompletableDeferred) this.secondary;
                final Throwable error = (Throwable) input;
                // Both values come from construction, so these checks fail only if the callback
                // was built with a null source or destination.
                Intrinsics.checkNotNullParameter(deferred, "<this>");
                Intrinsics.checkNotNullParameter(destination, "destination");
                if (error != null) {
                    if (error instanceof CancellationException) {
                        ((CompletableDeferred) destination).cancel((CancellationException) error);
                    }
                    else {
                        ((CompletableDeferred) destination).completeExceptionally(error);
                    }
                }
                else {
                    ((CompletableDeferred) destination).complete(deferred.getCompleted());
                }
                return Unit.INSTANCE;
            }
            // Pushes the screen built from the chosen target, but only while the session still
            // holds the same controller that was captured when the callback was made.
            case 14: {
                final CarSession carAppScreen = (CarSession) this.primary;
                final CarNavController carState = (CarNavController) this.secondary;
                final CarTarget initial = (CarTarget) input;
                Intrinsics.checkNotNullParameter(initial, "initial");
                // Reference equality with the captured controller means a reply that arrives after
                // the session has switched state pushes nothing.
                if (carAppScreen.state == carState) {
                    final CarContext carContext = carAppScreen.getCarContext();
                    Objects.requireNonNull(carContext);
                    // The screen is created by the session from the target and the captured
                    // controller, then pushed onto the car app's ScreenManager stack.
                    carContext.getCarService(ScreenManager.class).push(carAppScreen.createScreen(initial, carState));
                }
                return Unit.INSTANCE;
            }
            // Shows the resume prompt for an offered item by pushing a ResumePromptScreen onto the
            // navigation screen's stack. The prompt is built with the car context and the screen's
            // own session.
            case 13: {
                final NavigationScreen navigationScreen = (NavigationScreen) this.primary;
                final CarContext carContext = (CarContext) this.secondary;
                final ResumableItem resumableItem = (ResumableItem) input;
                Intrinsics.checkNotNullParameter(resumableItem, "offer");
                ChannelBinder.screenManager(navigationScreen).push(new ResumePromptScreen(carContext, navigationScreen.carSession, resumableItem));
                return Unit.INSTANCE;
            }
            // Turns a car reply into Success or Refused and passes it to the reply callback. Kind
            // 10 applies exactly the same rules.
            case 12: {
                final CallbackFunction1 replyCallback = (CallbackFunction1) this.primary;
                final CarNavController carState2 = (CarNavController) this.secondary;
                final Reply reply = (Reply) input;
                Intrinsics.checkNotNullParameter(reply, "reply");
                final Object outcome;
                if (reply instanceof Response) {
                    final Object value = ((Response) reply).value;
                    final CarFailure unavailableFailure = carState2.getStatus();
                    final Map map = value instanceof Map ? (Map) value : null;
                    // Only a map whose "ok" entry is Boolean.TRUE counts as success. A string
                    // "true", a number or a missing key all take the refusal path.
                    if (map != null && Intrinsics.areEqual(map.get("ok"), Boolean.TRUE)) {
                        outcome = Success.INSTANCE;
                    }
                    else {
                        // A failure parsed from the reply body wins. When the body yields none,
                        // the controller's current status is the reason, so a refusal always
                        // carries some CarFailure.
                        final CarFailure parseErrorResponse = ErrorResponseParser.parseErrorResponse(value);
                        CarFailure carFailure;
                        if (parseErrorResponse != null) {
                            carFailure = parseErrorResponse;
                        }
                        else {
                            carFailure = unavailableFailure;
                        }
                        outcome = new Refused(carFailure);
                    }
                }
                else {
                    // Any reply other than Response, including a FailureResult, is refused with
                    // the controller's status, and its own message is not used.
                    final CarFailure unavailableFailure2 = carState2.getStatus();
                    outcome = new Refused(unavailableFailure2);
                }
                replyCallback.invoke(outcome);
                return Unit.INSTANCE;
            }
            // Decodes a points-of-interest reply into a CarPoiList for the action handler. The
            // handler gets either a list and a null message, or null and a message.
            case 11: {
                final ActionHandler actionHandler = (ActionHandler) this.primary;
                final CarNavController carState3 = (CarNavController) this.secondary;
                final Reply reply2 = (Reply) input;
                Intrinsics.checkNotNullParameter(reply2, "reply");
                if (reply2 instanceof Response) {
                    final Object value = ((Response) reply2).value;
                    final Map map2 = value instanceof Map ? (Map) value : null;
                    CarPoiList poiList = null;
                    if (map2 != null) {
                        // "pois" must be a List. If it is missing or has another type, poiList
                        // stays null and the handler receives the "unavailable" string.
                        final Object poisValue = map2.get("pois");
                        final Iterable pois = poisValue instanceof List ? (List) poisValue : null;
                        if (pois != null) {
                            final String asString = StringConverters.asString(map2.get("title"));
                            String title;
                            // A blank title is passed on as null rather than as an empty string.
                            if (StringsKt.isBlank(asString)) {
                                title = null;
                            }
                            else {
                                title = asString;
                            }
                            // The along flag is true only when "along" is exactly Boolean.TRUE;
                            // anything else, including a missing value, gives false.
                            final boolean along = Intrinsics.areEqual(map2.get("along"), Boolean.TRUE);
                            final ArrayList items = new ArrayList();
                            for (final Object entry : pois) {
                                final Map poi = entry instanceof Map ? (Map) entry : null;
                                PoiItem poiItem = null;
                                if (poi != null) {
                                    final Object latValue = poi.get("lat");
                                    Double lat = null;
                                    if (latValue instanceof Number) {
                                        final double latDouble = ((Number) latValue).doubleValue();
                                        // This bound lets finite numbers through and rejects NaN
                                        // and both infinities. NaN fails every comparison, and an
                                        // infinity exceeds Double.MAX_VALUE.
                                        if (Math.abs(latDouble) <= Double.MAX_VALUE) {
                                            lat = latDouble;
                                        }
                                    }
                                    if (lat != null) {
                                        final double latitude = lat;
                                        final Object lngValue = poi.get("lng");
                                        Double lng = null;
                                        if (lngValue instanceof Number) {
                                            final double lngDouble = ((Number) lngValue).doubleValue();
                                            if (Math.abs(lngDouble) <= Double.MAX_VALUE) {
                                                lng = lngDouble;
                                            }
                                        }
                                        if (lng != null) {
                                            final double longitude = lng;
                                            // Entries outside valid latitude and longitude ranges
                                            // are dropped. For example, lat 91.0 or lng -180.5
                                            // gives no item, while lat 90.0 with lng 180.0 is
                                            // kept.
                                            if (-90.0 <= latitude && latitude <= 90.0
                                                    && -180.0 <= longitude && longitude <= 180.0) {
                                                final String name = StringConverters.asString(poi.get("name"));
                                                if (!StringsKt.isBlank(name)) {
                                                    String id = StringConverters.asString(poi.get("id"));
                                                    // Without a usable id, the coordinates form one. For
                                                    // example, lat 44.4 and lng 26.1 give the id
                                                    // "44.4,26.1", so two unnamed-id points at the same
                                                    // spot share an id.
                                                    if (StringsKt.isBlank(id)) {
                                                        id = latitude + "," + longitude;
                                                    }
                                                    final String kindText = StringConverters.asString(poi.get("kind"));
                                                    final String detail = StringConverters.asString(poi.get("detail"));
                                                    final String amenities = StringConverters.asString(poi.get("amenities"));
                                                    // Only the amenities text turns blank into null. The
                                                    // kind and detail strings are passed through as
                                                    // converted, even when blank.
                                                    final String amenitiesText = !StringsKt.isBlank(amenities) ? amenities : null;
                                                    poiItem = new PoiItem(id, name, kindText, latitude, longitude, detail, amenitiesText);
                                                }
                                            }
                                        }
                                    }
                                }
                                if (poiItem != null) {
                                    items.add(poiItem);
                                }
                            }
                            // At most the first 12 valid items in reply order are kept. A pois
                            // list with no valid entries still yields a CarPoiList, with an empty
                            // item list.
                            final List take = CollectionsKt.take(items, 12);
                            poiList = new CarPoiList(along, take, title);
                        }
                    }
                    if (poiList != null) {
                        actionHandler.invoke(poiList, null);
                    }
                    else {
                        // A Response that is not a map, or has no pois list, is reported with the
                        // controller's "unavailable" string.
                        actionHandler.invoke(null, carState3.strings.get("unavailable"));
                    }
                }
                else if (reply2 instanceof FailureResult) {
                    final String reason = ((FailureResult) reply2).message;
                    // A FailureResult's own message is shown unless it is blank, in which case the
                    // "unavailable" string replaces it.
                    actionHandler.invoke(null, StringsKt.isBlank(reason) ? carState3.strings.get("unavailable") : reason);
                }
                else {
                    actionHandler.invoke(null, carState3.strings.get("unavailable"));
                }
                return Unit.INSTANCE;
            }
            // Same decoding as kind 12: "ok" equal to Boolean.TRUE gives Success; otherwise a
            // parsed error or the controller's status gives Refused, and the result goes to the
            // reply callback.
            case 10: {
                final CallbackFunction1 replyCallback2 = (CallbackFunction1) this.primary;
                final CarNavController carState4 = (CarNavController) this.secondary;
                final Reply reply3 = (Reply) input;
                Intrinsics.checkNotNullParameter(reply3, "reply");
                final Object outcome2;
                if (reply3 instanceof Response) {
                    final Object value = ((Response) reply3).value;
                    final CarFailure unavailableFailure3 = carState4.getStatus();
                    final Map map3 = value instanceof Map ? (Map) value : null;
                    if (map3 != null && Intrinsics.areEqual(map3.get("ok"), Boolean.TRUE)) {
                        outcome2 = Success.INSTANCE;
                    }
                    else {
                        final CarFailure parseErrorResponse2 = ErrorResponseParser.parseErrorResponse(value);
                        CarFailure carFailure3;
                        if (parseErrorResponse2 != null) {
                            carFailure3 = parseErrorResponse2;
                        }
                        else {
                            carFailure3 = unavailableFailure3;
                        }
                        outcome2 = new Refused(carFailure3);
                    }
                }
                else {
                    final CarFailure unavailableFailure4 = carState4.getStatus();
                    outcome2 = new Refused(unavailableFailure4);
                }
                replyCallback2.invoke(outcome2);
                return Unit.INSTANCE;
            }
            // Passes a parsed list, or an error message, to the icon painter. A Response is handed
            // to ListParser whatever its shape, so the parser decides what an unusable body
            // becomes.
            case 9: {
                final MapIconPainter mapIconPainter = (MapIconPainter) this.primary;
                final CarNavController carState5 = (CarNavController) this.secondary;
                final Reply reply4 = (Reply) input;
                Intrinsics.checkNotNullParameter(reply4, "reply");
                if (reply4 instanceof Response) {
                    mapIconPainter.invoke(ListParser.parse(((Response) reply4).value), null);
                }
                else if (reply4 instanceof FailureResult) {
                    // Unlike kind 11, a FailureResult message is passed on even when blank.
                    mapIconPainter.invoke(null, ((FailureResult) reply4).message);
                }
                else {
                    mapIconPainter.invoke(null, carState5.strings.get("unavailable"));
                }
                return Unit.INSTANCE;
            }
            // Decodes a route-preview reply into RoutesResult or FailedResult for the result
            // handler. Every failure path carries a CarFailure whose code is "failed", except the
            // fallback for non-Response, non-FailureResult replies, which uses the controller's
            // status.
            case 8: {
                final ResultHandler resultHandler = (ResultHandler) this.primary;
                final CarNavController carState6 = (CarNavController) this.secondary;
                final Reply reply5 = (Reply) input;
                Intrinsics.checkNotNullParameter(reply5, "reply");
                Object outcome3;
                if (reply5 instanceof Response) {
                    final Object value = ((Response) reply5).value;
                    final String s2 = carState6.strings.get("unavailable");
                    final CarFailure carFailure4 = new CarFailure("failed", s2);
                    // An error parsed from the body takes precedence over everything else. A reply
                    // that describes an error is a failure even if it also contains a previewId
                    // and routes.
                    final CarFailure parseErrorResponse3 = ErrorResponseParser.parseErrorResponse(value);
                    if (parseErrorResponse3 != null) {
                        outcome3 = new FailedResult(parseErrorResponse3);
                    }
                    else {
                        final Map map4 = value instanceof Map ? (Map) value : null;
                        if (map4 == null) {
                            outcome3 = new FailedResult(carFailure4);
                        }
                        else {
                            final Object previewValue = map4.get("previewId");
                            final String previewId = previewValue instanceof String ? (String) previewValue : null;
                            // The preview id must be a non-blank String. A number or blank text
                            // fails the whole reply with the "unavailable" string.
                            if (previewId != null && !StringsKt.isBlank(previewId)) {
                                final Object routesValue = map4.get("routes");
                                final List list3 = routesValue instanceof List ? (List) routesValue : null;
                                // A missing or non-list "routes" is treated as empty. This leads
                                // to the no-alternatives failure below instead of an exception.
                                final Iterable routeEntries = list3 != null ? list3 : EmptyList.INSTANCE;
                                final ArrayList alternatives = new ArrayList();
                                for (final Object entry : routeEntries) {
                                    final Map route = entry instanceof Map ? (Map) entry : null;
                                    RouteAlternative alternative = null;
                                    if (route != null) {
                                        final Object indexValue = route.get("index");
                                        final Number indexNumber = indexValue instanceof Number ? (Number) indexValue : null;
                                        if (indexNumber != null) {
                                            // intValue truncates, so an index of 1.9 becomes 1. A
                                            // negative result drops the route, so a route needs a
                                            // numeric, non-negative index.
                                            final int index = indexNumber.intValue();
                                            if (index >= 0) {
                                                final Object osrmValue = route.get("osrmJson");
                                                final String osrmJson = osrmValue instanceof String ? (String) osrmValue : null;
                                                // A route without non-empty osrmJson text is
                                                // skipped, since the alternative is built around
                                                // that payload.
                                                if (osrmJson != null && osrmJson.length() != 0) {
                                                    final String title = ValueConverters.asText(route.get("title"));
                                                    final String detail = ValueConverters.asText(route.get("detail"));
                                                    final String selectionSummary = ValueConverters.asText(route.get("selectionSummary"));
                                                    final Double distance = ValueConverters.asDouble(route.get("distanceM"));
                                                    // Distance defaults to 0 when missing or
                                                    // unconvertible, and negative values are clamped to
                                                    // 0. For example, -12.5 becomes 0.0 and 840.0 stays
                                                    // 840.0.
                                                    double distanceM = 0.0;
                                                    if (distance != null) {
                                                        distanceM = distance;
                                                        if (distanceM < 0.0) {
                                                            distanceM = 0.0;
                                                        }
                                                    }
                                                    final Double duration = ValueConverters.asDouble(route.get("durationS"));
                                                    double durationS = 0.0;
                                                    if (duration != null) {
                                                        final double durationValue = duration;
                                                        // Negative durations also become 0. A NaN duration
                                                        // is not less than zero, so it is kept as it is.
                                                        if (!(durationValue < 0.0)) {
                                                            durationS = durationValue;
                                                        }
                                                    }
                                                    final Object legalValue = route.get("legalNow");
                                                    final Boolean legal = legalValue instanceof Boolean ? (Boolean) legalValue : null;
                                                    // legalNow is false unless the value is a real
                                                    // Boolean. tolls, by contrast, stays null when
                                                    // absent, so callers can tell unknown apart from
                                                    // false.
                                                    final boolean legalNow = legal != null ? legal.booleanValue() : false;
                                                    final Object warningValue = route.get("warning");
                                                    final String warningText = warningValue instanceof String ? (String) warningValue : null;
                                                    final String warning = warningText != null && !StringsKt.isBlank(warningText) ? warningText : null;
                                                    final Object tollsValue = route.get("tolls");
                                                    final Boolean tolls = tollsValue instanceof Boolean ? (Boolean) tollsValue : null;
                                                    final Object tollsLabelValue = route.get("tollsLabel");
                                                    final String tollsLabelText = tollsLabelValue instanceof String ? (String) tollsLabelValue : null;
                                                    final String tollsLabel = tollsLabelText != null && !StringsKt.isBlank(tollsLabelText) ? tollsLabelText : null;
                                                    alternative = new RouteAlternative(index, title, detail, selectionSummary, distanceM, durationS, legalNow,
                                                            warning, tolls, tollsLabel, osrmJson);
                                                }
                                            }
                                        }
                                    }
                                    if (alternative != null) {
                                        alternatives.add(alternative);
                                    }
                                }
                                // At most three alternatives are kept, in reply order. If none of
                                // the entries was valid, the reply fails even though the previewId
                                // was good.
                                final List take2 = CollectionsKt.take(alternatives, 3);
                                if (take2.isEmpty()) {
                                    outcome3 = new FailedResult(carFailure4);
                                }
                                else {
                                    outcome3 = new RoutesResult(previewId, take2);
                                }
                            }
                            else {
                                // Reached when previewId is missing, not a String, or blank.
                                outcome3 = new FailedResult(carFailure4);
                            }
                        }
                    }
                }
                else if (reply5 instanceof FailureResult) {
                    // A transport-level failure keeps its message as the reason under the "failed"
                    // code, even if that message is blank.
                    final String reason3 = ((FailureResult) reply5).message;
                    final CarFailure carFailure5 = new CarFailure("failed", reason3);
                    outcome3 = new FailedResult(carFailure5);
                }
                else {
                    final CarFailure unavailableFailure5 = carState6.getStatus();
                    outcome3 = new FailedResult(unavailableFailure5);
                }
                resultHandler.invoke(outcome3);
                return Unit.INSTANCE;
            }
            // Releases audio focus for this playback id on every playback result. The result
            // itself is only checked for null.
            case 7: {
                final PlaybackQueue playbackQueue = (PlaybackQueue) this.primary;
                final String id = (String) this.secondary;
                Intrinsics.checkNotNullParameter((PlaybackResult) input, "it");
                ((AudioFocusHelper) playbackQueue.host).releaseFocus(id);
                return Unit.INSTANCE;
            }
            // Settles one spoken line after playback. An unplayable result triggers a single retry
            // path; any other result marks the line complete in the queue.
            case 6: {
                final TtsSpeaker ttsSpeaker = (TtsSpeaker) this.primary;
                final VoiceLine voiceLine = (VoiceLine) this.secondary;
                final PlaybackResult playbackResult = (PlaybackResult) input;
                Intrinsics.checkNotNullParameter(playbackResult, "it");
                ttsSpeaker.getClass();
                // Only the UNPLAYABLE result leads to a retry. Every other result, success or
                // otherwise, goes to the else branch and completes the line by id.
                if (playbackResult == PlaybackResult.UNPLAYABLE) {
                    final VoicePlayer queue = ttsSpeaker.queue;
                    final String id = voiceLine.id;
                    queue.getClass();
                    Intrinsics.checkNotNullParameter(id, "id");
                    // The outer play lock is held across the check and the re-enqueue, so no other
                    // playback can start between them. Taking the play lock before the state lock
                    // sets a nesting order that other code must not reverse.
                    synchronized (queue.playLock) {
                        VoiceLine current;
                        synchronized (queue.lock) {
                            current = queue.current;
                            // The retry applies only if the failed line is still the queue's
                            // current one. If playback has moved on, current becomes null and
                            // nothing more happens for that line.
                            if (current == null || !Intrinsics.areEqual(current.id, id)) {
                                current = null;
                            }
                        }
                        if (current != null) {
                            queue.enqueue(current);
                            ttsSpeaker.speakNow(voiceLine);
                        }
                    }
                }
                else {
                    // Marks the line finished by its id, so the queue can move to the next line.
                    ttsSpeaker.queue.complete(voiceLine.id);
                }
                return Unit.INSTANCE;
            }
            // A predicate on a voice line, returned as a boxed Boolean.
            case 5: {
                final TtsSpeaker ttsSpeaker2 = (TtsSpeaker) this.primary;
                final String voiceId = (String) this.secondary;
                final VoiceLine voiceLine2 = (VoiceLine) input;
                Intrinsics.checkNotNullParameter(voiceLine2, "it");
                // True only when the line has clips, the speaker has a sidecar and a voice id was
                // supplied. If any one of them is null, the result is false.
                return voiceLine2.clips != null && ttsSpeaker2.sidecar != null && voiceId != null;
            }
            // Handles the list of offline regions. It may start resuming downloads or watch for a
            // network, then reports the packs that are still incomplete to the callback.
            case 4: {
                final OfflineRegionManager offlineRegionManager = (OfflineRegionManager) this.primary;
                final CallbackFunction1 callbackFunction3 = (CallbackFunction1) this.secondary;
                final List list4 = (List) input;
                Intrinsics.checkNotNullParameter(list4, "regions");
                final ToggleState downloadState = offlineRegionManager.downloadState;
                // Connectivity counts only when the network state's "connected" entry is exactly
                // Boolean.TRUE.
                final boolean connected = Intrinsics.areEqual(offlineRegionManager.getNetworkState().get("connected"), Boolean.TRUE);
                // The resume runs at most once. Once first is set, later calls skip this block;
                // while offline, third records that a resume is still waiting for a network.
                if (!downloadState.first) {
                    if (!connected) {
                        downloadState.third = true;
                    }
                    else {
                        downloadState.first = true;
                        downloadState.third = false;
                        offlineRegionManager.updateRegionStatuses(list4);
                    }
                }
                // A default-network callback is registered only while a resume is waiting and none
                // is held yet, so repeated calls do not stack callbacks.
                if (downloadState.third && offlineRegionManager.networkCallback == null) {
                    final ConnectivityManager connectivityManager = offlineRegionManager.context.getSystemService(ConnectivityManager.class);
                    if (connectivityManager != null) {
                        final NetworkChangeCallback networkChangeCallback = new NetworkChangeCallback(offlineRegionManager);
                        Object o3;
                        try {
                            connectivityManager.registerDefaultNetworkCallback(networkChangeCallback);
                            o3 = Unit.INSTANCE;
                        }
                        catch (final Throwable t) {
                            o3 = ResultKt.createFailure(t);
                        }
                        // The callback is stored only if registration succeeded. On failure the
                        // field stays null, so a later call can try again, and the error is only
                        // logged.
                        if (!(o3 instanceof Failure)) {
                            offlineRegionManager.networkCallback = networkChangeCallback;
                        }
                        final Throwable t2 = o3 instanceof Failure ? ((Failure) o3).exception : null;
                        if (t2 != null) {
                            Log.w("RenvaLix", "no network watch for the style resume: " + t2.getMessage());
                        }
                    }
                }
                // Every region's metadata is parsed into a key, and the keys keep the same order
                // as the regions. The 10 is only the default capacity for inputs whose size is
                // unknown.
                final ArrayList keys = new ArrayList(CollectionsKt.collectionSizeOrDefault(list4, 10));
                final Iterator iterator = list4.iterator();
                while (iterator.hasNext()) {
                    keys.add(RegionMetadataParser.parse(((OfflineRegion) iterator.next()).getMetadata()));
                }
                final List list5 = CollectionsKt.toMutableList((java.util.Collection) keys);
                final ArrayList pendingKeys = new ArrayList();
                final int size = list5.size();
                int position = 0;
                while (position < size) {
                    final Object key = list5.get(position);
                    position++;
                    // Only regions whose key is not complete are reported. For example, a complete
                    // region A and an incomplete B at version 3 give [{id: B, version: 3}].
                    // Regions without a pack key (a route corridor's) are left out.
                    if (key != null && !((RegionKey) key).complete) {
                        pendingKeys.add(key);
                    }
                }
                // Each pending key becomes a two-entry map of id and version. An empty region list
                // gives an empty list, and the callback still runs.
                final Iterable iterable = CollectionsKt.toList(pendingKeys);
                final ArrayList c = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                final Iterator iterator3 = iterable.iterator();
                while (iterator3.hasNext()) {
                    final RegionKey regionKey = (RegionKey) iterator3.next();
                    c.add(MapsKt.mapOf(new Pair[] { new Pair("id", regionKey.id), new Pair("version", regionKey.version) }));
                }
                // The callback is always invoked here, whether or not a resume or a network
                // registration happened.
                callbackFunction3.invoke(c);
                return Unit.INSTANCE;
            }
            // Deletes every offline region whose parsed metadata id equals regionId. Regions whose
            // metadata yields no key never match, unless regionId itself is null.
            case 3: {
                final String regionId = (String) this.primary;
                final CallbackFunction1 callbackFunction4 = (CallbackFunction1) this.secondary;
                final List regions = (List) input;
                Intrinsics.checkNotNullParameter(regions, "regions");
                // The keys list has the same order as regions, so a matching position is also the
                // index of that region in the input list.
                final ArrayList keys = new ArrayList(CollectionsKt.collectionSizeOrDefault(regions, 10));
                final Iterator iterator4 = regions.iterator();
                while (iterator4.hasNext()) {
                    keys.add(RegionMetadataParser.parse(((OfflineRegion) iterator4.next()).getMetadata()));
                }
                final ArrayList matchingIndices = new ArrayList();
                final int keyCount = keys.size();
                int index = 0;
                int position = 0;
                while (position < keyCount) {
                    final Object next = keys.get(position);
                    position++;
                    final int nextIndex = index + 1;
                    // Guards the Int index against wrapping negative. It can only trip if a list
                    // holds more than Integer.MAX_VALUE entries.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    final RegionKey key = (RegionKey) next;
                    // Comparison is null-safe. A region without a key compares as a null id.
                    if (Intrinsics.areEqual(key != null ? key.id : null, regionId)) {
                        matchingIndices.add(index);
                    }
                    index = nextIndex;
                }
                final ArrayList list6 = new ArrayList(CollectionsKt.collectionSizeOrDefault(matchingIndices, 10));
                final int matchCount = matchingIndices.size();
                int matchPosition = 0;
                while (matchPosition < matchCount) {
                    final Object matchIndex = matchingIndices.get(matchPosition);
                    matchPosition++;
                    list6.add((OfflineRegion) regions.get(((Number) matchIndex).intValue()));
                }
                // When no region matches, the callback gets null right away and nothing is
                // deleted.
                if (list6.isEmpty()) {
                    callbackFunction4.invoke(null);
                }
                else {
                    // One count, starting at the number of matches, and one result holder are
                    // shared by all the deletion wrappers, so the separate deletions report
                    // through shared state.
                    final IntRef intRef = new IntRef();
                    intRef.element = list6.size();
                    final ObjectRef objectRef = new ObjectRef();
                    final int regionCount = list6.size();
                    int regionPosition = 0;
                    while (regionPosition < regionCount) {
                        final OfflineRegion offlineRegion = (OfflineRegion) list6.get(regionPosition);
                        regionPosition++;
                        final CallbackWrapper callbackWrapper = new CallbackWrapper(objectRef, intRef, callbackFunction4, 2);
                        // Each region's download state is reset before its delete is requested.
                        // Every match gets its own delete call, in list order.
                        offlineRegion.setDownloadState(0);
                        offlineRegion.delete(new OfflineDeleteCallback(callbackWrapper));
                    }
                }
                return Unit.INSTANCE;
            }
            // Handles the end of map cache revalidation. A non-null error string is only logged; a
            // null error saves the build stamp.
            case 2: {
                final PrefsHolder prefsHolder = (PrefsHolder) this.primary;
                final String stamp = (String) this.secondary;
                final String error = (String) input;
                // On failure the stored stamp is left unchanged, so the previous value stays in
                // place.
                if (error != null) {
                    Log.w("RenvaLix", "map cache revalidation failed: ".concat(error));
                }
                else {
                    prefsHolder.getClass();
                    // The stamp is written under "build" with apply, which updates the preferences
                    // in memory at once and writes them to disk in the background.
                    Intrinsics.checkNotNullParameter(stamp, "stamp");
                    ((SharedPreferences) prefsHolder.preferences).edit().putString("build", stamp).apply();
                }
                return Unit.INSTANCE;
            }
            // Builds a text-to-speech speaker for the given locale from the voice pack loader and
            // returns it inside a Wrapper.
            case 1: {
                final Context context = (Context) this.primary;
                final VoicePackLoader voicePackLoader = (VoicePackLoader) this.secondary;
                final Locale locale = (Locale) input;
                Intrinsics.checkNotNullParameter(locale, "locale");
                final Object defaultLocale = TtsSpeaker.ROMANIAN_LOCALE;
                // Using the application context means the speaker does not hold on to the caller's
                // context, such as an activity.
                final Context context2 = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(context2, "getApplicationContext(...)");
                // A new speaker is built on every call. Nothing here caches it per locale.
                return new Wrapper(new TtsSpeaker(context2, locale, new NavSupport(7), voicePackLoader));
            }
            // Looks up the stored pair for this camera config and returns the config merged with
            // the captured view state and both parts of that pair.
            case 0: {
                final HashMap hashMap = (HashMap) this.primary;
                final ViewState rotation = (ViewState) this.secondary;
                final CameraPipeline styleConfig = (CameraPipeline) input;
                Intrinsics.checkNotNullParameter(styleConfig, "it");
                final Object value = hashMap.get(styleConfig);
                // Every config passed in must already be a key in the map. An unknown config
                // throws IllegalArgumentException instead of merging with nothing.
                if (value == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                final StyleRef styleRef = (StyleRef) value;
                // The merge takes the view state first, then the first and second parts of the
                // stored pair, in that order.
                final UseCaseConfig merged = styleConfig.mergeConfigs(rotation, styleRef.first, styleRef.second);
                Intrinsics.checkNotNullExpressionValue(merged, "mergeConfigs(...)");
                return merged;
            }
        }
    }

    // Deletes the offline regions whose metadata id matches regionId; the manager is not kept.
    public MapCallbacks(final String regionId, final CallbackFunction1 callback, final OfflineRegionManager manager) {
        // Kind 3 sends invoke to the region-deletion branch, with regionId as primary and the
        // callback as secondary. That callback gets null when nothing matches.
        this.kind = 3;
        this.primary = regionId;
        this.secondary = callback;
    }

}
