/*
 * Handles replies and events for the car navigation controller; $id chooses the behaviour, and
 * every case works on the shared CarNavController. Case 0 runs once to flush queued work and
 * request localized strings, and case 4 stores them and, outside navigation, asks for a resumable
 * trip that case 6 passes to the map callbacks. Cases 1 and 2 turn location/speed-limit and
 * speed-camera replies into the fix tracker and speed snapshot, counting failures and backing off;
 * case 1 may show an alert through case 5 and speak through LineUpdater. Case 3 shows an
 * unavailability toast, case 7 applies the muted flag, and other ids set the ready flag.
 */
package app.car;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.bridge.BridgeHolder;
import app.renvalix.MapCallbacks;
import app.encoding.AlertParser;
import app.encoding.SpeedcamParser;
import app.encoding.TextsParser;
import app.encoding.ValueConverters;
import app.nav.TripLock;
import app.nav.GeoPoint;
import app.nav.TaggedTask;
import app.nav.SpeedCamLayer;
import app.nav.callback.CallbackFunction1;
import app.state.ConnectionMonitor;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

public final class ReplyHandler implements Function1 {
    public final CarNavController $state;
    public final int $id;

    public ReplyHandler(CarNavController carNavController, int id) {
        this.$id = id;
        this.$state = carNavController;
    }

    /**
     * Returns Unit for every id. What obj must be depends on the id: case 0 ignores it, cases 1,
     * 2, 3, 6 and 7 expect a Reply, case 4 takes raw texts for the parser, case 5 a NavAlert, and
     * the default a Boolean.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.$id) {
            case 0: {
                ArrayList arrayList = this.$state.pendingItems;
                CarNavController carNavController = this.$state;
                // Clearing initial makes this body run only once; later calls return Unit without
                // effect.
                if (carNavController.initial) {
                    carNavController.initial = false;
                    // The queue is copied and cleared before anything runs, so a task that queues
                    // more work neither disturbs this loop nor gets run in this pass.
                    Iterable iterableCopy = CollectionsKt.toList(arrayList);
                    arrayList.clear();
                    Iterator it = iterableCopy.iterator();
                    while (it.hasNext()) {
                        ((Function0) it.next()).invoke();
                    }
                    // The previous monitor is marked cancelled and its scheduled task removed from
                    // its handler, so it does not keep running beside the new request stored
                    // below.
                    ConnectionMonitor fetchTask = carNavController.pendingConnection;
                    if (fetchTask != null) {
                        fetchTask.cancelled = true;
                        ((Handler) fetchTask.handler).removeCallbacks((TaggedTask) fetchTask.task);
                    }
                    ConnectionMonitor newTask = new ConnectionMonitor("strings", null, new ReplyHandler(carNavController, 4), 6);
                    newTask.cancelled = false;
                    newTask.attempt = 0;
                    // The strings command gets a 5000 ms timeout. The monitor is constructed with
                    // a case-4 handler, whose body parses localized texts.
                    CarBridge.sendCarCommand((String) newTask.command, ((Function0) newTask.argsProvider).invoke(), 5000L, new CallbackFunction1(22, newTask));
                    carNavController.pendingConnection = newTask;
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Reply reply = (Reply) obj;
                // While location is paused the reply is dropped entirely, including the final
                // refresh.
                if (!this.$state.locationPaused) {
                    // Only a Response carries a body; any other Reply leaves body null and is
                    // counted as a failure below.
                    Object body = reply instanceof Response ? ((Response) reply).value : null;
                    FixTracker geoCache = this.$state.fixTracker;
                    ElapsedRealtimeProbe elapsedRealtimeProbe = ElapsedRealtimeProbe.INSTANCE;
                    // valid is cleared on every processed reply. version serves as a
                    // consecutive-failure counter, and lastTick receives a future elapsed-realtime
                    // point when backing off.
                    geoCache.valid = false;
                    Map map = body instanceof Map ? (Map) body : null;
                    Object errorValue = map != null ? map.get("error") : null;
                    Map errorMap = errorValue instanceof Map ? (Map) errorValue : null;
                    // A reply with no map, or with an error given as a map, counts as a failure,
                    // and lastFix keeps its previous value on this path. Two plain failures
                    // followed by an error of another kind also reach the limit of three.
                    if (map == null || errorMap != null) {
                        geoCache.version++;
                        // Back off when rate limited or after three failures in a row
                        if (Intrinsics.areEqual(errorMap != null ? errorMap.get("kind") : null, "rateLimited") || geoCache.version >= 3) {
                            Object retryValue = errorMap != null ? errorMap.get("retryAfterS") : null;
                            Number retryNumber = retryValue instanceof Number ? (Number) retryValue : null;
                            Long retryAfter = retryNumber != null ? Long.valueOf(retryNumber.longValue()) : null;
                            // retryAfterS is honoured only from 1 to 3600 seconds. For example, 30
                            // gives now + 30000 ms, while 0 or 7200 fall back to the 60000 ms
                            // default. The counter then restarts, so three more failures are
                            // needed for the next back-off.
                            if (retryAfter != null && (1 > retryAfter.longValue() || retryAfter.longValue() >= 3601)) {
                                retryAfter = null;
                            }
                            geoCache.lastTick = ((Number) elapsedRealtimeProbe.invoke()).longValue() + (retryAfter != null ? retryAfter.longValue() * 1000 : 60000L);
                            geoCache.version = 0;
                        }
                    } else {
                        // A well-formed reply resets the failure count, and a reply without
                        // matched set to true clears lastFix.
                        geoCache.version = 0;
                        if (Intrinsics.areEqual(map.get("matched"), Boolean.TRUE)) {
                            Object positionValue = map.get("position");
                            Map position = positionValue instanceof Map ? (Map) positionValue : null;
                            Object latValue = position != null ? position.get("lat") : null;
                            Double lat = latValue instanceof Number ? Double.valueOf(((Number) latValue).doubleValue()) : null;
                            Object lngValue = position != null ? position.get("lng") : null;
                            Double lng = lngValue instanceof Number ? Double.valueOf(((Number) lngValue).doubleValue()) : null;
                            Object speedLimitValue = map.get("speed_limit");
                            Map speedLimit = speedLimitValue instanceof Map ? (Map) speedLimitValue : null;
                            Object kmhValue = speedLimit != null ? speedLimit.get("kmh") : null;
                            Number kmh = kmhValue instanceof Number ? (Number) kmhValue : null;
                            int kmhInt = kmh != null ? kmh.intValue() : -1;
                            // Limits count only from 1 to 200 km/h, and a missing or non-numeric
                            // kmh becomes -1 and is dropped. The same range applies to
                            // general_limit_kmh below.
                            Integer roadLimit = 1 > kmhInt ? null : (Integer) (kmhInt < 201 ? Integer.valueOf(kmhInt) : null);
                            Object generalValue = map.get("general_limit_kmh");
                            Number general = generalValue instanceof Number ? (Number) generalValue : null;
                            int generalInt = general != null ? general.intValue() : -1;
                            Integer generalLimit = 1 > generalInt ? null : (Integer) (generalInt < 201 ? Integer.valueOf(generalInt) : null);
                            // The road limit wins and is flagged true; otherwise the general limit
                            // is used and flagged false. For example, kmh 250 with
                            // general_limit_kmh 90 gives CarSpeedLimit(90, false).
                            CarSpeedLimit carSpeedLimit = roadLimit != null ? new CarSpeedLimit(roadLimit, true) : generalLimit != null ? new CarSpeedLimit(generalLimit, false) : null;
                            FixRecord fixSnapshot;
                            // The abs <= MAX_VALUE tests reject NaN and infinities. A fix is
                            // stored only with a limit and finite coordinates; otherwise lastFix
                            // becomes null.
                            if (carSpeedLimit != null && lat != null && lng != null
                                    && Math.abs(lat.doubleValue()) <= Double.MAX_VALUE
                                    && Math.abs(lng.doubleValue()) <= Double.MAX_VALUE) {
                                Object validForValue = map.get("valid_for_m");
                                Number validFor = validForValue instanceof Number ? (Number) validForValue : null;
                                double validForM = 0.0d;
                                if (validFor != null) {
                                    double value = validFor.doubleValue();
                                    // valid_for_m must be finite and not negative, otherwise 0.0
                                    // is recorded.
                                    if (Math.abs(value) <= Double.MAX_VALUE && value >= 0.0d) {
                                        validForM = value;
                                    }
                                }
                                Object countryValue = map.get("country");
                                String country = countryValue instanceof String ? (String) countryValue : null;
                                String trimmedCountry = country != null ? StringsKt.trim((CharSequence) country).toString() : null;
                                String countryCode = null;
                                if (trimmedCountry != null) {
                                    // The country is trimmed, upper-cased with the root locale and
                                    // kept only at two characters: " ro " becomes "RO", while
                                    // "ROU" becomes null.
                                    String upperCase = trimmedCountry.toUpperCase(Locale.ROOT);
                                    if (upperCase.length() != 2) {
                                        upperCase = null;
                                    }
                                    countryCode = upperCase;
                                }
                                GeoPoint geoPoint = new GeoPoint(lat, lng);
                                Object bearingValue = map.get("bearing");
                                Number bearingNumber = bearingValue instanceof Number ? (Number) bearingValue : null;
                                Double bearing = bearingNumber != null ? Double.valueOf(bearingNumber.doubleValue()) : null;
                                // A non-finite bearing becomes null; a missing bearing stays null,
                                // because the 0.0 substitute passes the test.
                                if (true ^ (Math.abs(bearing != null ? bearing.doubleValue() : 0.0d) <= Double.MAX_VALUE)) {
                                    bearing = null;
                                }
                                // The fix is stamped with the probe's elapsed-realtime reading,
                                // not wall-clock time.
                                fixSnapshot = new FixRecord(carSpeedLimit, countryCode, geoPoint, bearing, validForM, ((Number) elapsedRealtimeProbe.invoke()).longValue());
                            } else {
                                fixSnapshot = null;
                            }
                            geoCache.lastFix = fixSnapshot;
                        } else {
                            geoCache.lastFix = null;
                        }
                    }
                    Map replyMap = body instanceof Map ? (Map) body : null;
                    SpokenAlert spokenAlert = null;
                    // Speech and alerts are read only when the body is a map with no error entry
                    // at all. This test is stricter than the failure test above, which needed the
                    // error to be a map.
                    if (replyMap != null && replyMap.get("error") == null) {
                        NavAlert parsedAlert = AlertParser.parseAlert(replyMap.get("restrictionAlert"));
                        Object sayValue = replyMap.get("say");
                        String say = sayValue instanceof String ? (String) sayValue : null;
                        String line = say != null ? StringsKt.trim((CharSequence) say).toString() : null;
                        // Blank say text counts as absent, and a spoken alert is built only when
                        // there is a parsed alert or a non-empty line.
                        if (line != null && line.length() <= 0) {
                            line = null;
                        }
                        if (parsedAlert != null || line != null) {
                            Object languageValue = replyMap.get("sayLanguage");
                            String sayLanguage = languageValue instanceof String ? (String) languageValue : null;
                            String language = sayLanguage != null ? StringsKt.trim((CharSequence) sayLanguage).toString() : null;
                            if (language == null || language.length() <= 0) {
                                language = "ro-RO";
                            }
                            Object clipsValue = replyMap.get("sayClips");
                            List clipSource = clipsValue instanceof List ? (List) clipsValue : null;
                            ArrayList clips = null;
                            if (clipSource != null) {
                                clips = new ArrayList();
                                // Non-string and blank clips are skipped and the rest are trimmed;
                                // an empty result becomes null. For example, [" a ", "", 3] gives
                                // ["a"].
                                for (Object item : clipSource) {
                                    String clip = item instanceof String ? StringsKt.trim((CharSequence) item).toString() : null;
                                    if (clip != null && clip.length() > 0) {
                                        clips.add(clip);
                                    }
                                }
                                if (clips.isEmpty()) {
                                    clips = null;
                                }
                            }
                            Object voicePackValue = replyMap.get("sayVoicePack");
                            String sayVoicePack = voicePackValue instanceof String ? (String) voicePackValue : null;
                            String voicePack = sayVoicePack != null ? StringsKt.trim((CharSequence) sayVoicePack).toString() : null;
                            if (voicePack != null && voicePack.length() <= 0) {
                                voicePack = null;
                            }
                            // A non-empty voice pack is kept trimmed; a blank one becomes null.
                            spokenAlert = new SpokenAlert(parsedAlert, line, language, clips, voicePack);
                        }
                    }
                    if (spokenAlert != null) {
                        TripLock alertRegistry = this.$state.tripLock;
                        boolean zHasNavigationData = this.$state.isNavigating();
                        ReplyHandler replyHandler = new ReplyHandler(this.$state, 5);
                        LineUpdater lineUpdater = new LineUpdater(0, this.$state);
                        // Alerts and speech are suppressed during navigation, though the refresh
                        // below still runs.
                        if (!zHasNavigationData) {
                            NavAlert alert = spokenAlert.alert;
                            // An alert is shown only when seenAlerts.add reports its id as newly
                            // added, so a repeated id is not shown again. Showing goes through the
                            // case-5 body.
                            if (alert != null && alertRegistry.seenAlerts.add(alert.id)) {
                                replyHandler.invoke(alert);
                            }
                            String text = spokenAlert.text;
                            if (text != null) {
                                // Speech goes through LineUpdater mode 0, which receives voicePack
                                // as its fourth argument and passes it to updateText.
                                lineUpdater.invoke(text, spokenAlert.language, spokenAlert.clips, spokenAlert.voicePack);
                            }
                        }
                    }
                    this.$state.refresh(false);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Reply reply2 = (Reply) obj;
                // Here speed counts consecutive empty replies, and updatedAt is pushed 60 s ahead
                // on the third such reply or when the reply says off.
                CarSpeedSnapshot carSpeedSnapshot = this.$state.speedSnapshot;
                // Any Reply that is not a Response is treated as an empty reply.
                Object body = reply2 instanceof Response ? ((Response) reply2).value : null;
                ElapsedRealtimeClock elapsedRealtimeClock = ElapsedRealtimeClock.INSTANCE;
                carSpeedSnapshot.visible = false;
                Map cameraReply = body instanceof Map ? (Map) body : null;
                Object cameras = null;
                if (cameraReply == null) {
                    carSpeedSnapshot.camera = null;
                    if (++carSpeedSnapshot.speed >= 3) {
                        carSpeedSnapshot.updatedAt = ((Number) elapsedRealtimeClock.invoke()).longValue() + 60000L;
                        carSpeedSnapshot.speed = 0;
                    }
                } else {
                    carSpeedSnapshot.speed = 0;
                    // An off reply clears the camera, resets truck and supplies an empty list, so
                    // the layer is given no cameras.
                    if (Intrinsics.areEqual(cameraReply.get("off"), Boolean.TRUE)) {
                        carSpeedSnapshot.camera = null;
                        carSpeedSnapshot.updatedAt = ((Number) elapsedRealtimeClock.invoke()).longValue() + 60000L;
                        carSpeedSnapshot.truck = false;
                        cameras = EmptyList.INSTANCE;
                    } else {
                        carSpeedSnapshot.camera = SpeedcamParser.parseSpeedCamera(cameraReply.get("warning"));
                        Object camerasValue = cameraReply.get("cameras");
                        List list = camerasValue instanceof List ? (List) camerasValue : null;
                        // truck is set only when a cameras list is present. A reply without one
                        // leaves truck unchanged, and no payload is applied.
                        if (list != null) {
                            carSpeedSnapshot.truck = true;
                            cameras = list;
                        }
                    }
                }
                // The camera layer is updated only outside navigation.
                if (cameras != null && !this.$state.isNavigating()) {
                    SpeedCamLayer.applyCameraPayload(MapsKt.mapOf(new Pair("cameras", cameras)));
                }
                // A refresh follows every camera reply, including empty ones.
                this.$state.refresh(false);
                return Unit.INSTANCE;
            }
            case 3: {
                Reply reply3 = (Reply) obj;
                // Any reply that is not a Response shows the localized "unavailable" toast.
                if (!(reply3 instanceof Response)) {
                    this.$state.bridge.showToast(this.$state.strings.localize("unavailable"));
                }
                return Unit.INSTANCE;
            }
            case 4: {
                LocalizedTexts texts = TextsParser.parse(obj);
                // If the texts fail to parse, the current strings stay in place. The resumable
                // request still goes out when not navigating, with a 10000 ms timeout, and its
                // reply is handled by case 6.
                if (texts != null) {
                    this.$state.strings = texts;
                    this.$state.notifyListeners();
                }
                if (!this.$state.isNavigating()) {
                    CarBridge.sendCarCommand("resumable", null, 10000L, new ReplyHandler(this.$state, 6));
                }
                return Unit.INSTANCE;
            }
            case 5: {
                NavAlert navAlert = (NavAlert) obj;
                BridgeHolder bridgeHolder = this.$state.bridge;
                LocalizedTexts texts2 = this.$state.strings;
                String severity = navAlert.severity;
                // Critical and warning share one icon, and other severities use another. Only
                // critical passes true and a 15000 ms duration; every other severity uses 8000 ms.
                int icon = !Intrinsics.areEqual(severity, "critical") && !severity.equals("warning") ? 2131230880 : 2131230889;
                // Masking the hash with 0x7fffffff yields a non-negative int that stays the same
                // for a given id; for example, a hash of -5 becomes 2147483643.
                bridgeHolder.showAlert(navAlert.id.hashCode() & 0x7fffffff, navAlert.title, navAlert.detail, icon,
                        Intrinsics.areEqual(severity, "critical"), texts2,
                        Intrinsics.areEqual(severity, "critical") ? 15000L : 8000L);
                return Unit.INSTANCE;
            }
            case 6: {
                Reply reply4 = (Reply) obj;
                Response response = reply4 instanceof Response ? (Response) reply4 : null;
                if (response != null) {
                    Object body = response.value;
                    if (body != null) {
                        Map resumableMap = body instanceof Map ? (Map) body : null;
                        ResumableItem resumableItem = null;
                        if (resumableMap != null) {
                            String title = ValueConverters.asString(resumableMap.get("title"));
                            // An item is built only when the converted title is not blank.
                            if (!StringsKt.isBlank(title)) {
                                resumableItem = new ResumableItem(ValueConverters.asString(resumableMap.get("name")), title);
                            }
                        }
                        // The item is passed on only outside navigation, while location is not
                        // paused and map callbacks are set; otherwise it is dropped.
                        if (resumableItem != null && !this.$state.isNavigating() && !this.$state.locationPaused) {
                            MapCallbacks mapCallbacks = this.$state.mapCallbacks;
                            if (mapCallbacks != null) {
                                mapCallbacks.invoke(resumableItem);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 7: {
                Reply reply5 = (Reply) obj;
                Object body = reply5 instanceof Response ? ((Response) reply5).value : null;
                Map muteReply = body instanceof Map ? (Map) body : null;
                Object mutedValue = muteReply != null ? muteReply.get("muted") : null;
                Boolean bool = mutedValue instanceof Boolean ? (Boolean) mutedValue : null;
                // Only a Boolean muted value changes navState. The refresh then passes true,
                // unlike the false used by the other cases.
                if (bool != null) {
                    this.$state.navState = NavState2.copy$default(this.$state.navState, null, bool.booleanValue(), 1019);
                    this.$state.refresh(true);
                }
                return Unit.INSTANCE;
            }
            default:
                // Every id from 8 upward lands here. obj must be a Boolean or null, or the cast
                // throws.
                this.$state.ready = (Boolean) obj;
                this.$state.notifyListeners();
                return Unit.INSTANCE;
        }
    }
}
