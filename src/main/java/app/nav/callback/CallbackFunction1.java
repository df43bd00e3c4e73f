/*
 * Bundles many unrelated one-argument callbacks into one Function1: each instance keeps a dispatch
 * id and a target object, and invoke switches on the id, casts the target and the argument to the
 * types that branch expects, and acts on them. The branches include cancellation and completion
 * hooks that ignore or route a Throwable, queue appends, and predicates over frame metadata and
 * weak references. Others parse loosely typed Flutter reply maps into navigation and car-screen
 * values, move between screens on outcomes, retry unanswered calls with backoff, update a camera
 * rotation, and complete futures and Flutter results. A non-null target or argument of another
 * type fails the cast with ClassCastException.
 */
package app.nav.callback;

import app.core.ActionDispatcher;
import app.core.ActiveCamera;
import app.core.Camera;
import app.core.CameraSessionBuilder;
import app.core.EncodedEvent;
import app.core.Failed;
import app.core.ResultHolder;

import app.state.ConnectionMonitor;

import app.camera.config.CameraOptions;
import app.camera.config.CameraPipeline;
import app.camera.config.ImageAnalysisBuilder;

import app.dispatch.ConfigProvider;
import app.dispatch.GeoJsonWriter;
import app.dispatch.Match;
import app.dispatch.MetadataReader;
import app.dispatch.MutableConfig;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.collections.AbstractCollection;
import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import android.content.Context;
import android.hardware.camera2.CaptureResult;
import android.os.Handler;
import android.util.Log;
import android.util.Size;

import androidx.car.app.ScreenManager;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.dradevo.nav.RenvaLixPlugin;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;
import kotlin.text.MatchGroupCollection;
import kotlin.text.StringsKt;
import kotlinx.coroutines.channels.BufferedChannel;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CancellationException;

import app.encoding.RotationUtils;
import app.encoding.SharedStyleHolder;
import app.encoding.ListParser;
import app.encoding.StringParser;
import app.encoding.ChannelBinder;
import app.encoding.LocaleUtils;

import app.nav.BrowseMarker;
import app.nav.GeoPoint;
import app.nav.TaggedTask;
import app.nav.TtsSpeaker;

import app.car.StateHolder;
import app.car.ResumePromptScreen;
import app.car.SearchScreen;
import app.car.Success;
import app.car.Outcome;
import app.car.Place;
import app.car.PlaceLists;
import app.car.PlaceResultHandler;
import app.car.PoiItem;
import app.car.PoiCategories;
import app.car.CategoryClickHandler;
import app.car.PoiCategory;
import app.car.PoiScreen;
import app.car.PoiListScreen2;
import app.car.PlacePreviewScreen;
import app.car.Response;
import app.car.Reply;
import app.car.Refused;
import app.car.NavigationTemplates;

import app.holder.Holder;
import callbacks.CallbackWrapper;
import app.match.Matcher;
import app.plugin.Tag;
import app.nav.factory.ProviderFactory;
import app.scan.BarcodeScanSession;
import app.share.ShareRequest;

import app.reactive.Observer;
import app.reactive.Subject;

import app.common.Slot;

/**
 * One-argument callbacks; dispatchId selects which one runs on invoke.
 */
public final class CallbackFunction1 implements Function1 {
    /**
     * Chooses the branch that invoke runs; it is fixed at construction, so one instance always
     * behaves as the same callback.
     */
    public final int dispatchId;
    /**
     * Object the branch acts on, stored untyped and cast by invoke to the type the selected branch
     * needs, such as a queue owner, a screen, a completer or a Flutter result.
     */
    public final Object target;

    /**
     * Pairs a branch id with its target; nothing is checked here, so a mismatched target only
     * shows up as a cast failure when invoke runs.
     */
    public CallbackFunction1(int dispatchId, Object target) {
        this.dispatchId = dispatchId;
        this.target = target;
    }

    /**
     * Ids 0 to 27 each select one branch. Every other id falls through to the Slot branch at the
     * end.
     * Id 28 answers an offline pack call's Flutter result: an error message fails with pack_failed,
     * any other value (a pack list, or null) succeeds with it.
     */
    @Override
    public final Object invoke(Object p1) {
        // Most branches return Unit.INSTANCE; the predicate, formatter and parser branches return
        // their computed value instead.
        switch (dispatchId) {
            case 0: {
                Session _this = (Session) target;
                Throwable p = (Throwable) p1;
                // The throwable is ignored; the session is cancelled with a null cause whatever
                // the failure was.
                _this.cancel(null);
                return Unit.INSTANCE;
            }
            case 1: {
                Observer _this = (Subject) target;
                Throwable _unused = (Throwable) p1;
                Unit unit = Unit.INSTANCE;
                // The observer gets Unit whether or not a throwable arrived, so it is told only
                // that the work ended.
                _this.onValue(unit);
                return unit;
            }
            case 2: {
                Failed failed = (Failed) target;
                Throwable _unused = (Throwable) p1;
                // Reaches the observer through the ResultHolder view of the target and signals it
                // with Unit, again ignoring the throwable.
                Observer observer = ((ResultHolder) failed).observer;
                Unit unit = Unit.INSTANCE;
                observer.onValue(unit);
                return unit;
            }
            case 3: {
                CameraSessionBuilder builder = (CameraSessionBuilder) target;
                Camera camera = (Camera) p1;
                Intrinsics.checkNotNullParameter(camera, "activeCamera");
                ((BufferedChannel) builder.holder.publisher).offer(new ActiveCamera(camera));
                return Unit.INSTANCE;
            }
            case 4: {
                ((ArrayDeque) ((ShareRequest) target).queue).addLast(p1);
                return Unit.INSTANCE;
            }
            case 5: {
                ((ArrayDeque) ((Holder) target).queue).addLast(p1);
                return Unit.INSTANCE;
            }
            case 6: {
                // The target maps each CaptureResult key to the list of values allowed for it.
                Map marker = (Map) target;
                EncodedEvent c = (EncodedEvent) p1;
                Intrinsics.checkNotNullParameter(c, "frameMetadata");
                boolean haveAll = true;
                // Returns true only if, for every key, the frame's value is in that key's list; it
                // stops at the first miss. With an empty map the loop does not run and the result
                // is true. Example: one entry mapping a key to [1, 2] and a frame value of 3 gives
                // false.
                Iterator it = marker.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry item = (Map.Entry) it.next();
                    if (!CollectionsKt.contains((List) item.getValue(), c.get((CaptureResult.Key) item.getKey()))) {
                        haveAll = false;
                        break;
                    }
                }
                return haveAll;
            }
            case 7: {
                Matcher matcher = (Matcher) target;
                // True when the match's matcher equals the target; usable as a filter over
                // matches.
                return Intrinsics.areEqual(((Match) p1).matcher, matcher);
            }
            case 8: {
                AbstractCollection collection = (AbstractCollection) target;
                // Renders a collection element as text, printing a placeholder instead of the
                // collection itself when it contains itself, so toString does not recurse forever.
                return p1 == collection ? "(this Collection)" : String.valueOf(p1);
            }
            case 9: {
                CameraOptions deferred = (CameraOptions) target;
                Void _unused = (Void) p1;
                // Ignores the Void argument and hands back the result already stored on the
                // target.
                return deferred.result;
            }
            case 10: {
                ActionDispatcher _this = (ActionDispatcher) target;
                Object anyRaw = p1;
                // Builds a browse marker from a loosely typed map; any non-map input, or a missing
                // or out-of-range coordinate, leaves the result null.
                Map cmd = anyRaw instanceof Map ? (Map) anyRaw : null;
                BrowseMarker m = null;
                Double lat;
                if (cmd != null) {
                    Object anyRaw2 = cmd.get("lat");
                    Number a = anyRaw2 instanceof Number ? (Number) anyRaw2 : null;
                    lat = null;
                    if (a != null) {
                        double d = a.doubleValue();
                        Double r3 = null;
                        // Latitudes outside -90 to 90 are dropped; for example 95.0 leaves lat
                        // null, so no marker is built.
                        if (-90.0d <= d && d <= 90.0d) {
                            r3 = d;
                        }
                        lat = r3;
                    }
                    Double lng;
                    if (lat != null) {
                        double latValue = lat;
                        Object anyRaw3 = cmd.get("lng");
                        Number a2 = anyRaw3 instanceof Number ? (Number) anyRaw3 : null;

                        lng = null;
                        if (a2 != null) {
                            double lng2 = a2.doubleValue();

                            Double r3 = null;
                            // Longitudes outside -180 to 180 are dropped the same way; for example
                            // -181.0 gives a null result.
                            if (-180.0d <= lng2 && lng2 <= 180.0d) {
                                r3 = lng2;
                            }
                            lng = r3;
                        }
                        if (lng != null) {
                            Object anyRaw4 = cmd.get("kind");
                            String value;
                            if (anyRaw4 instanceof String) {
                                value = (String) anyRaw4;
                            } else {
                                value = null;
                            }
                            String kind = value;
                            if (kind == null) {
                                // A missing or non-string kind defaults to "wait" before it is
                                // checked against the known kinds.
                                kind = "wait";
                            }
                            if (!BrowseMarker.allKinds.contains(kind)) {
                                // An unknown kind is passed to the dispatcher and the branch
                                // returns null instead of a marker.
                                _this.invoke(kind);
                            } else {
                                GeoPoint point = new GeoPoint(latValue, lng);
                                Object anyRaw5 = cmd.get("label");
                                String label = anyRaw5 instanceof String ? (String) anyRaw5 : null;
                                if (label == null) {
                                    label = "";
                                }

                                // The label is cut to its first 80 characters, and a missing label
                                // becomes an empty string.
                                String link = StringsKt.take(label, 80);
                                // Only the boolean true counts as ambient; strings such as "true",
                                // or absence, give false.
                                boolean ambient = Intrinsics.areEqual(cmd.get("ambient"), Boolean.TRUE);

                                m = new BrowseMarker(kind, point, link, ambient);
                            }
                        }
                    }
                }

                return m;
            }
            case 11: {
                CallbackWrapper cb = (CallbackWrapper) target;
                String _it = (String) p1;
                Intrinsics.checkNotNullParameter(_it, "it");
                // Prefixes the region text with a fixed message and passes the combined string to
                // the wrapped callback.
                cb.invoke("regions not listed after the merge: ".concat(_it));

                return Unit.INSTANCE;
            }
            case 12: {
                Object finalVal = target;
                WeakReference entry = (WeakReference) p1;
                Intrinsics.checkNotNullParameter(entry, "it");
                // Returns true when the reference is cleared or still points at the target, and
                // false when it holds some other object; for example a reference to a different
                // object gives false.
                if (entry.get() != null) {
                    if (entry.get() != finalVal)
                        return false;
                }
                return true;
            }
            case 13: {
                // The next three branches delegate to static helpers with the target and argument
                // unchanged.
                return RenvaLixPlugin.formatTimestamp((DateFormat) target, (Long) p1);
            }
            case 14: {
                return RenvaLixPlugin.recordTimestamp((Ref.ObjectRef) target, (Long) p1);
            }
            case 15: {
                return RenvaLixPlugin.applyTag((Tag) target, (String) p1);
            }
            case 16: {
                CategoryClickHandler handler = (CategoryClickHandler) target;
                Reply r = (Reply) p1;
                Intrinsics.checkNotNullParameter(r, "reply");

                // Any reply that is not a Response, or a Response whose value is null or not a
                // map, leads to a null categories result.
                Response response = (r instanceof Response) ? (Response) r : null;
                PoiCategories result = null;
                if (response != null && response.value != null) {
                    Object raw = response.value;
                    Map map2 = (raw instanceof Map) ? (Map) raw : null;
                    if (map2 != null) {
                        PoiCategory category;
                        Object categoriesRaw = map2.get("categories");
                        List rawList = (categoriesRaw instanceof List) ? (List) categoriesRaw : null;
                        Iterable iterable = rawList != null ? rawList : EmptyList.INSTANCE;
                        ArrayList list = new ArrayList();
                        // Entries that are not maps, or whose kind or name is blank, are skipped
                        // rather than failing the whole list.
                        for (Object item : iterable) {
                            Map map3 = (item instanceof Map) ? (Map) item : null;
                            if (map3 != null) {
                                String kind = StringParser.asString(map3.get("kind"));
                                if (!StringsKt.isBlank(kind)) {
                                    String name = StringParser.asString(map3.get("name"));
                                    if (!StringsKt.isBlank(name)) {
                                        category = new PoiCategory(kind, name);
                                    } else category = null;
                                } else category = null;
                            } else category = null;
                            if (category != null) {
                                list.add(category);
                            }
                        }
                        // If no category survives, the result stays null; for example a list whose
                        // only entry has a blank name yields null.
                        if (!list.isEmpty()) {
                            String title = StringParser.asString(map2.get("title"));
                            if (StringsKt.isBlank(title)) {
                                // A blank title falls back to the first category's name.
                                title = ((PoiCategory) list.get(0)).name;
                            }
                            boolean along = Intrinsics.areEqual(map2.get("along"), Boolean.TRUE);
                            result = new PoiCategories(title, list, along);
                        }
                    }
                }

                // The handler is always called, with null when parsing failed, so the caller
                // learns of both outcomes.
                handler.invoke(result);
                return Unit.INSTANCE;
            }
            case 17: {
                PlaceResultHandler handler = (PlaceResultHandler) target;
                Reply r = (Reply) p1;
                Intrinsics.checkNotNullParameter(r, "reply");

                Response response = (r instanceof Response) ? (Response) r : null;
                PlaceLists result = null;
                // Favorites and recents are both parsed from the same reply map; a non-map or
                // absent reply gives a null PlaceLists.
                if (response != null && response.value != null) {
                    Object raw = response.value;
                    Map map2 = (raw instanceof Map) ? (Map) raw : null;
                    if (map2 != null) {
                        List favorites = ListParser.parse(map2.get("favorites"));
                        List recents = ListParser.parse(map2.get("recents"));
                        result = new PlaceLists(favorites, recents);
                    }
                }

                handler.invoke(result);
                return Unit.INSTANCE;
            }
            case 18: {
                Context ctx = (Context) target;
                String lang = (String) p1;
                Intrinsics.checkNotNullParameter(lang, "language");
                Object outcome;
                // Any throwable raised while parsing the language or building the speaker is
                // captured as a failure instead of escaping.
                try {
                    Object companion = TtsSpeaker.ROMANIAN_LOCALE;
                    Locale locale = LocaleUtils.parse(lang);
                    outcome = new StateHolder(new TtsSpeaker(ctx, locale, NavigationTemplates.ALT_INSTANCE,
                            SharedStyleHolder.instance));
                } catch (Throwable t) {
                    outcome = ResultKt.createFailure(t);
                }

                // A captured failure turns into null, so callers get either a ready speaker state
                // or null.
                StateHolder state = outcome instanceof Result.Failure ? null : (StateHolder) outcome;
                return state;
            }
            case 19: {
                PoiScreen screen = (PoiScreen) target;
                Outcome outcome = (Outcome) p1;
                Intrinsics.checkNotNullParameter(outcome, "result");

                // The outcome is acted on only while the screen is loading; otherwise the reply is
                // dropped.
                if (screen.loading) {
                    screen.stopAdded = false;
                    if (outcome.equals(Success.INSTANCE)) {
                        // On success the screen leaves the stack.
                        ChannelBinder.screenManager(screen).pop();
                    } else if (outcome instanceof Refused) {
                        String m = ((Refused) outcome).failure.message;
                        // On refusal a blank message is replaced by the localized "unavailable"
                        // text, shown as the subtitle, and the screen is invalidated so it
                        // redraws.
                        if (StringsKt.isBlank(m)) {
                            m = screen.car.strings.get("unavailable");
                        }

                        screen.subtitle = m;
                        screen.invalidate();
                    } else {
                        // Outcome has only the two handled variants here; any other value throws.
                        throw new NoWhenBranchMatchedException();
                    }
                }

                return Unit.INSTANCE;
            }
            case 20: {
                PoiListScreen2 screen = (PoiListScreen2) target;
                PoiItem poi = (PoiItem) p1;
                Intrinsics.checkNotNullParameter(poi, "poi");

                // Opens a detail screen for the chosen point of interest on top of the list.
                ChannelBinder.screenManager(screen).push(new PoiScreen(screen.getCarContext(), screen.car, poi));
                return Unit.INSTANCE;
            }
            case 21: {
                ResumePromptScreen screen = (ResumePromptScreen) target;
                Outcome outcome = (Outcome) p1;
                Intrinsics.checkNotNullParameter(outcome, "result");

                // Unlike the loading screen's branch, this one handles the outcome unconditionally
                // and clears the resumed flag first.
                screen.resumed = false;
                if (outcome.equals(Success.INSTANCE)) {
                    ChannelBinder.screenManager(screen).pop();
                } else if (outcome instanceof Refused) {
                    String m = ((Refused) outcome).failure.message;
                    if (StringsKt.isBlank(m)) {
                        // A blank refusal message falls back to the localized "unavailable" text,
                        // which replaces the selected name before redraw.
                        m = screen.carSession.strings.localize("unavailable");
                    }

                    screen.selectedName = m;
                    screen.invalidate();
                } else {
                    throw new NoWhenBranchMatchedException();
                }

                return Unit.INSTANCE;
            }
            case 22: {
                ConnectionMonitor replyRetry = (ConnectionMonitor) target;
                Reply reply = (Reply) p1;
                Intrinsics.checkNotNullParameter(reply, "reply");
                // Once the monitor is cancelled, replies are ignored and no retry is scheduled.
                if (!replyRetry.cancelled) {
                    if (reply instanceof Response) {
                        ((Function1) replyRetry.consumer).invoke(((Response) reply).value);
                    } else {
                        // Exponential backoff, capped at 15 s.
                        long backoff = Math.min(1000L << RangesKt.coerceIn(replyRetry.attempt++, 0, 4), 15000L);

                        // The command name is only used for the log line that reports the missed
                        // reply and the retry delay.
                        final String name = (String) replyRetry.command;
                        Log.i("RouteGuide", "car: Dart did not answer «" + name + "» (" + reply + "), retry in " + (backoff / 1000) + " s");

                        // The same task is reposted on the monitor's handler after the delay, so
                        // the call is tried again until a Response arrives or the monitor is
                        // cancelled.
                        TaggedTask retry = (TaggedTask) replyRetry.task;
                        ((Handler) replyRetry.handler).postDelayed(retry, backoff);
                    }
                }
                return Unit.INSTANCE;
            }
            case 23: {
                SearchScreen screen = (SearchScreen) target;
                Place place = (Place) p1;
                Intrinsics.checkNotNullParameter(place, "place");

                ScreenManager screenManager = ChannelBinder.screenManager(screen);
                Object companion = PlacePreviewScreen.executor;
                // Pushes a preview screen for the chosen place on top of the search screen.
                screenManager.push(new PlacePreviewScreen(screen.getCarContext(), screen.carSession, place));
                return Unit.INSTANCE;
            }
            case 24: {
                ProviderFactory factory = (ProviderFactory) target;
                // The argument is only checked for null; the factory's value is returned
                // regardless of it.
                Intrinsics.checkNotNullParameter(p1, "it");
                return factory.get();
            }
            case 25: {
                // Looks up a regex match group by its integer index in the target collection.
                return ((MatchGroupCollection) target).get((Integer) p1);
            }
            case 26: {
                BarcodeScanSession _this = (BarcodeScanSession) target;
                // Applies a new rotation to the scan session's camera pipeline; with no pipeline
                // the branch does nothing.
                int v = (Integer) p1;

                CameraPipeline manager = _this.pipeline;
                if (manager != null) {
                    // The active rotation is read with -1 as the default for an unset value.
                    int before = ((MetadataReader) manager.activeConfig).getInt(-1);

                    boolean committed;
                    // A set rotation equal to the requested one means no change and no
                    // notification.
                    if (before != -1 && before == v) {
                        committed = false;
                    } else {
                        // A fresh builder is started from the pending config, and its built config
                        // supplies the rotation being replaced.
                        ConfigProvider metadataBuilder = manager.newBuilder(manager.pending);
                        MetadataReader builtMetadata = (MetadataReader) metadataBuilder.getUseCaseConfig();
                        ConfigProvider finalBuilder = metadataBuilder;
                        int oldRotation = builtMetadata.getInt(-1);

                        // The rotation is written when it was unset or differs; builder kinds 0
                        // and 1 store only the rotation option, other kinds also store the app
                        // rotation.
                        if (oldRotation == -1 || oldRotation != v) {
                            ImageAnalysisBuilder sizeBuilder = (ImageAnalysisBuilder) finalBuilder;
                            switch (sizeBuilder.kind) {
                                case 0:
                                    sizeBuilder.config.insertOption(MetadataReader.KEY_ROTATION, v);
                                    break;
                                case 1:
                                    sizeBuilder.config.insertOption(MetadataReader.KEY_ROTATION, v);
                                    break;
                                default: {
                                    MutableConfig config = sizeBuilder.config;
                                    config.insertOption(MetadataReader.KEY_ROTATION, v);
                                    config.insertOption(MetadataReader.KEY_APP_ROTATION, v);
                                    break;
                                }
                            }
                        }

                        // Sizes are touched only when both the old and the new rotation are set
                        // and differ.
                        if (oldRotation != -1 && v != -1 && oldRotation != v) {
                            // A quarter-turn change swaps width and height of the configured size.
                            int oldDegrees = RotationUtils.toDegrees(oldRotation);
                            // Example: 0 and 270 degrees differ by 270, and 270 % 180 is 90, so
                            // the size swaps; 90 and 270 differ by 180, which gives 0, so it
                            // stays.
                            boolean rotated = Math.abs(RotationUtils.toDegrees(v) - oldDegrees) % 180 == 90;
                            if (rotated) {
                                Size size = (Size) builtMetadata.retrieveOption(MetadataReader.KEY_SIZE, null);
                                if (size != null) {
                                    ImageAnalysisBuilder sizeBuilder2 = (ImageAnalysisBuilder) finalBuilder;
                                    // Height and width are exchanged, so 1920x1080 becomes
                                    // 1080x1920.
                                    int w = size.getHeight();
                                    int h = size.getWidth();
                                    Size dimensions = new Size(w, h);
                                    sizeBuilder2.config.insertOption(MetadataReader.KEY_SIZE, dimensions);
                                }
                            }
                        }

                        // The rebuilt config becomes the pending one.
                        manager.pending = finalBuilder.getUseCaseConfig();
                        GeoJsonWriter imageInfo = manager.currentWriter();
                        // Without a current writer the pending config is used directly; otherwise
                        // the active config is merged from the writer's view state and the base
                        // and extra configs.
                        if (imageInfo == null) {
                            manager.activeConfig = manager.pending;
                        } else {
                            manager.activeConfig = manager.mergeConfigs(imageInfo.getViewState(), manager.baseConfig, manager.extraConfig);
                        }

                        committed = true;
                    }

                    if (committed) {
                        // Listeners are told of a change only when a new config was committed.
                        manager.notifyChanged();
                    }
                }
                return Unit.INSTANCE;
            }
            case 27: {
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) target;
                Throwable throwable = (Throwable) p1;

                // A null throwable completes the future normally with null.
                if (throwable != null) {
                    if (throwable instanceof CancellationException) {
                        // A cancellation is reported as a cancelled future instead of a failure.
                        completer.setCancelled();
                    } else {
                        completer.setException(throwable);
                    }
                } else {
                    completer.set(null);
                }

                return Unit.INSTANCE;
            }
            case 28: {
                MethodChannel.Result result = (MethodChannel.Result) target;
                if (p1 instanceof String) {
                    // The error details argument is always null.
                    result.error("pack_failed", (String) p1, null);
                } else {
                    result.success(p1);
                }
                return Unit.INSTANCE;
            }
            default: {
                Slot slot = (Slot) target;
                Throwable throwable = (Throwable) p1;

                // Clears the slot's callback, dropping the reference whatever the throwable was;
                // any id above 28 also lands here.
                slot.callback = null;
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Always builds the id 0 branch with the session as target; the continuation is accepted but
     * not stored.
     */
    public CallbackFunction1(Session session, SessionContinuation continuation) {
        this.dispatchId = 0;
        this.target = session;
    }
}
