// Stand-in for the Ferrostar native core (a Rust library that can't be had here): see UniffiLib.
package uniffi.ferrostar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uniffi.ferrostar.StepConditions.Cond;

/**
 * Stand-in for the Ferrostar native core (a Rust library that can't be had here), behind the same
 * uniffi entry points that the generated bindings call. The work is done in Java, in this package:
 * the OSRM response parser (OsrmParser), the step-advance conditions (StepConditions) and the
 * navigation session (SessionCore, with Geo). Arguments and results cross as RustBuffers and are
 * decoded and encoded with the bindings' own converters, objects cross as even handles into this
 * class's handle maps, and failures come back through the call status: code 1 with the serialized
 * error (a ParsingException, a RecordingException), code 2 with the message of anything else.
 *
 * <p>Only what the app's jobs use is here: parsing a route, the four condition constructors, the
 * navigation session, and the recorder and core-side observer entry points that
 * NavigationRecorder and NavigationObserverImpl call (the recorder keeps its events in memory;
 * core-side observers, which nothing here creates, do nothing).
 */
public final class UniffiLib {
    public static final UniffiLib INSTANCE = new UniffiLib();

    private volatile UniffiCleaner cleaner;

    private final UniffiHandleMap<OsrmParser> parsers = new UniffiHandleMap<>(2L);
    private final UniffiHandleMap<Cond> conditions = new UniffiHandleMap<>(2L);
    private final UniffiHandleMap<SessionCore> sessions = new UniffiHandleMap<>(2L);
    private final UniffiHandleMap<Recorder> recorders = new UniffiHandleMap<>(2L);

    private UniffiLib() {
    }

    /** The cleaner that frees the handles of the bindings' objects; made on first use. */
    public UniffiCleaner getCLEANER$core() {
        UniffiCleaner c = this.cleaner;
        if (c == null) {
            synchronized (this) {
                c = this.cleaner;
                if (c == null) {
                    c = a();
                    this.cleaner = c;
                }
            }
        }
        return c;
    }

    /** The body of the lazy CLEANER (R8 merged a call to it into ProviderFactory). */
    public static UniffiCleaner a() {
        return UniffiCleaner.create();
    }

    // ---- Calls: a result, or the status set and a placeholder returned ----

    private interface Body<T> {
        T run() throws Exception;
    }

    private static <T> T call(UniffiRustCallStatus status, T placeholder, Body<T> body) {
        try {
            return body.run();
        } catch (ParsingException e) {
            status.setError(FfiConverterTypeParsingError.INSTANCE.lower(e));
        } catch (RecordingException e) {
            status.setError(FfiConverterTypeRecordingError.INSTANCE.lower(e));
        } catch (Throwable t) {
            status.setPanic(t.getClass().getSimpleName() + ": " + t.getMessage());
        }
        return placeholder;
    }

    private static RustBuffer.ByValue empty() {
        return new RustBuffer.ByValue();
    }

    // ---- Route parsing ----

    public long uniffi_ferrostar_fn_func_create_osrm_response_parser(int polylinePrecision, UniffiRustCallStatus status) {
        return call(status, 0L, () -> parsers.insert(new OsrmParser(polylinePrecision)));
    }

    public RustBuffer.ByValue uniffi_ferrostar_fn_method_routeresponseparser_parse_response(long handle,
            RustBuffer.ByValue response, UniffiRustCallStatus status) {
        return call(status, empty(), () -> {
            OsrmParser parser = parsers.remove(handle);
            byte[] bytes = FfiConverterByteArray.INSTANCE.lift(response);
            return FfiConverterSequenceTypeRoute.INSTANCE.lower(parser.parse(bytes));
        });
    }

    public long uniffi_ferrostar_fn_clone_routeresponseparser(long handle, UniffiRustCallStatus status) {
        return call(status, 0L, () -> parsers.clone(handle));
    }

    public void uniffi_ferrostar_fn_free_routeresponseparser(long handle, UniffiRustCallStatus status) {
        call(status, null, () -> parsers.remove(handle));
    }

    // ---- Step-advance conditions ----

    /** The condition behind a bindings object; the handle the object hands over is consumed. */
    private Cond conditionOf(StepAdvanceCondition condition) {
        long handle = condition.uniffiCloneHandle();
        return conditions.remove(handle);
    }

    public long uniffi_ferrostar_fn_func_step_advance_or(RustBuffer.ByValue list, UniffiRustCallStatus status) {
        return call(status, 0L, () -> {
            List<Cond> parts = new ArrayList<>();
            for (StepAdvanceCondition c : FfiConverterSequenceTypeStepAdvanceCondition.INSTANCE.lift(list)) {
                parts.add(conditionOf(c));
            }
            return conditions.insert(new StepConditions.Or(parts));
        });
    }

    public long uniffi_ferrostar_fn_func_step_advance_distance_entry_and_exit(short distanceToEndOfStep,
            short distanceAfterEndOfStep, short minimumHorizontalAccuracy, UniffiRustCallStatus status) {
        return call(status, 0L, () -> conditions.insert(new StepConditions.DistanceEntryAndExit(
                distanceToEndOfStep, distanceAfterEndOfStep, minimumHorizontalAccuracy, false)));
    }

    public long uniffi_ferrostar_fn_func_step_advance_distance_from_step(short distance,
            short minimumHorizontalAccuracy, RustBuffer.ByValue calculationPolicy, UniffiRustCallStatus status) {
        return call(status, 0L, () -> conditions.insert(new StepConditions.DistanceFromStep(distance,
                minimumHorizontalAccuracy, FfiConverterTypeDeviationCalculationPolicy.INSTANCE.lift(calculationPolicy))));
    }

    public long uniffi_ferrostar_fn_func_step_advance_distance_to_end_of_step(short distance,
            short minimumHorizontalAccuracy, UniffiRustCallStatus status) {
        return call(status, 0L, () -> conditions.insert(
                new StepConditions.DistanceToEndOfStep(distance, minimumHorizontalAccuracy)));
    }

    public long uniffi_ferrostar_fn_clone_stepadvancecondition(long handle, UniffiRustCallStatus status) {
        return call(status, 0L, () -> conditions.clone(handle));
    }

    public void uniffi_ferrostar_fn_free_stepadvancecondition(long handle, UniffiRustCallStatus status) {
        call(status, null, () -> conditions.remove(handle));
    }

    // ---- Navigation session ----

    public long uniffi_ferrostar_fn_constructor_navigationsession_new(RustBuffer.ByValue route,
            RustBuffer.ByValue config, RustBuffer.ByValue observers, UniffiRustCallStatus status) {
        return call(status, 0L, () -> {
            Route r = FfiConverterTypeRoute.INSTANCE.lift(route);
            NavigationControllerConfig c = FfiConverterTypeNavigationControllerConfig.INSTANCE.lift(config);
            List<NavigationObserver> watchers = FfiConverterSequenceTypeNavigationObserver.INSTANCE.lift(observers);
            SessionCore session = new SessionCore(r, c.getWaypointAdvance(), conditionOf(c.getStepAdvanceCondition()),
                    conditionOf(c.getArrivalStepAdvanceCondition()), c.getRouteDeviationTracking(),
                    c.getSnappedLocationCourseFiltering(), watchers);
            for (NavigationObserver o : session.observers) {
                notify(() -> o.onRouteAvailable(r));
            }
            return sessions.insert(session);
        });
    }

    public RustBuffer.ByValue uniffi_ferrostar_fn_method_navigationsession_get_initial_state(long handle,
            RustBuffer.ByValue location, UniffiRustCallStatus status) {
        return call(status, empty(), () -> {
            SessionCore session = sessions.remove(handle);
            SessionCore.Outcome outcome = session.initial(FfiConverterTypeUserLocation.INSTANCE.lift(location));
            NavState state = navState(outcome);
            for (NavigationObserver o : session.observers) {
                notify(() -> o.onGetInitialState(state));
            }
            return FfiConverterTypeNavState.INSTANCE.lower(state);
        });
    }

    public RustBuffer.ByValue uniffi_ferrostar_fn_method_navigationsession_update_user_location(long handle,
            RustBuffer.ByValue location, RustBuffer.ByValue state, UniffiRustCallStatus status) {
        return call(status, empty(), () -> {
            SessionCore session = sessions.remove(handle);
            UserLocation at = FfiConverterTypeUserLocation.INSTANCE.lift(location);
            NavState before = FfiConverterTypeNavState.INSTANCE.lift(state);
            SessionCore.Outcome outcome = session.update(at, before.getTripState(),
                    conditionOf(before.getStepAdvanceCondition()));
            NavState after = navState(outcome);
            for (NavigationObserver o : session.observers) {
                if (outcome.advanced > 0) {
                    notify(() -> o.onAdvanceToNextStep(after));
                }
                notify(() -> o.onUserLocationUpdate(at, after));
            }
            return FfiConverterTypeNavState.INSTANCE.lower(after);
        });
    }

    public long uniffi_ferrostar_fn_clone_navigationsession(long handle, UniffiRustCallStatus status) {
        return call(status, 0L, () -> sessions.clone(handle));
    }

    public void uniffi_ferrostar_fn_free_navigationsession(long handle, UniffiRustCallStatus status) {
        call(status, null, () -> sessions.remove(handle));
    }

    /** A NavState for an outcome; its condition object owns a new handle, freed by the cleaner. */
    private NavState navState(SessionCore.Outcome outcome) {
        StepAdvanceCondition condition = new StepAdvanceCondition(UniffiWithHandle.INSTANCE,
                conditions.insert(outcome.condition));
        return new NavState(outcome.tripState, condition);
    }

    /** An observer's failure stays with the observer, as a callback error would in the core. */
    private static void notify(Runnable callback) {
        try {
            callback.run();
        } catch (Throwable ignored) {
        }
    }

    // ---- Navigation recorder (events kept in memory) ----

    private static final class Recorder {
        final Route route;
        final long startedAt = System.currentTimeMillis();
        final List<NavigationRecordingEvent> events = Collections.synchronizedList(new ArrayList<>());

        Recorder(Route route) {
            this.route = route;
        }

        void add(NavigationRecordingEventData data) {
            events.add(new NavigationRecordingEvent(System.currentTimeMillis(), data));
        }
    }

    private void recordState(long handle, RustBuffer.ByValue state) throws Exception {
        Recorder recorder = recorders.remove(handle);
        NavState navState = FfiConverterTypeNavState.INSTANCE.lift(state);
        recorder.add(new NavigationRecordingEventData.StateUpdate(navState.getTripState(),
                conditionOf(navState.getStepAdvanceCondition()).toSerializable()));
    }

    public long uniffi_ferrostar_fn_constructor_navigationrecorder_new(RustBuffer.ByValue route,
            RustBuffer.ByValue config, UniffiRustCallStatus status) {
        return call(status, 0L, () -> {
            Route r = FfiConverterTypeRoute.INSTANCE.lift(route);
            // The config is decoded only to check it and is then dropped, so a recording here
            // keeps the route and the events but no config, unlike the native recorder, which
            // stores the config in the recording.
            FfiConverterTypeNavigationControllerConfig.INSTANCE.lift(config);
            return recorders.insert(new Recorder(r));
        });
    }

    public void uniffi_ferrostar_fn_method_navigationrecorder_on_get_initial_state(long handle,
            RustBuffer.ByValue state, UniffiRustCallStatus status) {
        call(status, null, () -> {
            recordState(handle, state);
            return null;
        });
    }

    public void uniffi_ferrostar_fn_method_navigationrecorder_on_user_location_update(long handle,
            RustBuffer.ByValue location, RustBuffer.ByValue state, UniffiRustCallStatus status) {
        call(status, null, () -> {
            FfiConverterTypeUserLocation.INSTANCE.lift(location);
            recordState(handle, state);
            return null;
        });
    }

    public void uniffi_ferrostar_fn_method_navigationrecorder_on_advance_to_next_step(long handle,
            RustBuffer.ByValue state, UniffiRustCallStatus status) {
        call(status, null, () -> {
            recordState(handle, state);
            return null;
        });
    }

    public void uniffi_ferrostar_fn_method_navigationrecorder_on_route_available(long handle,
            RustBuffer.ByValue route, UniffiRustCallStatus status) {
        call(status, null, () -> {
            Recorder recorder = recorders.remove(handle);
            recorder.add(new NavigationRecordingEventData.RouteUpdate(FfiConverterTypeRoute.INSTANCE.lift(route)));
            return null;
        });
    }

    public RustBuffer.ByValue uniffi_ferrostar_fn_method_navigationrecorder_get_events(long handle,
            UniffiRustCallStatus status) {
        return call(status, empty(), () -> {
            Recorder recorder = recorders.remove(handle);
            List<NavigationRecordingEvent> copy;
            synchronized (recorder.events) {
                copy = new ArrayList<>(recorder.events);
            }
            return FfiConverterSequenceTypeNavigationRecordingEvent.INSTANCE.lower(copy);
        });
    }

    /** A summary of the recording: the route's size and, per event, its time and kind. */
    public RustBuffer.ByValue uniffi_ferrostar_fn_method_navigationrecorder_get_recording_json(long handle,
            UniffiRustCallStatus status) {
        // Only a summary is built here: the route's distance and step count, and for each event
        // its timestamp, its kind and the simple class name of its trip state. The native recorder
        // instead serializes the whole recording, with the full route, the config and every
        // event's data.
        return call(status, empty(), () -> {
            Recorder recorder = recorders.remove(handle);
            try {
                JSONObject json = new JSONObject();
                json.put("initial_timestamp", recorder.startedAt);
                json.put("route_distance", recorder.route.getDistance());
                json.put("route_steps", recorder.route.getSteps().size());
                JSONArray events = new JSONArray();
                synchronized (recorder.events) {
                    for (NavigationRecordingEvent event : recorder.events) {
                        JSONObject e = new JSONObject();
                        e.put("timestamp", event.getTimestamp());
                        NavigationRecordingEventData data = event.getEventData();
                        if (data instanceof NavigationRecordingEventData.StateUpdate) {
                            e.put("type", "StateUpdate");
                            e.put("trip_state", ((NavigationRecordingEventData.StateUpdate) data)
                                    .getTripState().getClass().getSimpleName());
                        } else {
                            e.put("type", "RouteUpdate");
                        }
                        events.put(e);
                    }
                }
                json.put("events", events);
                return FfiConverterString.INSTANCE.lower(json.toString());
            } catch (JSONException e) {
                throw new RecordingException.SerializationException(String.valueOf(e.getMessage()));
            }
        });
    }

    public long uniffi_ferrostar_fn_clone_navigationrecorder(long handle, UniffiRustCallStatus status) {
        return call(status, 0L, () -> recorders.clone(handle));
    }

    public void uniffi_ferrostar_fn_free_navigationrecorder(long handle, UniffiRustCallStatus status) {
        call(status, null, () -> recorders.remove(handle));
    }

    // ---- Core-side observers: nothing here makes one, so these only keep the handle calls sound ----

    public void uniffi_ferrostar_fn_method_navigationobserver_on_get_initial_state(long handle,
            RustBuffer.ByValue state, UniffiRustCallStatus status) {
    }

    public void uniffi_ferrostar_fn_method_navigationobserver_on_user_location_update(long handle,
            RustBuffer.ByValue location, RustBuffer.ByValue state, UniffiRustCallStatus status) {
    }

    public void uniffi_ferrostar_fn_method_navigationobserver_on_advance_to_next_step(long handle,
            RustBuffer.ByValue state, UniffiRustCallStatus status) {
    }

    public void uniffi_ferrostar_fn_method_navigationobserver_on_route_available(long handle,
            RustBuffer.ByValue route, UniffiRustCallStatus status) {
    }

    public long uniffi_ferrostar_fn_clone_navigationobserver(long handle, UniffiRustCallStatus status) {
        return handle;
    }

    public void uniffi_ferrostar_fn_free_navigationobserver(long handle, UniffiRustCallStatus status) {
    }
}
