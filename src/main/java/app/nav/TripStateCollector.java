/*
 * Handles each TripSnapshot from a flow for a NavigationSessionManager, dropping it once the
 * session is stopped or when its route geometry isn't the current route's. A Complete state
 * becomes one event on the session's sink and then triggers arrival; an Idle state becomes one
 * event. A Navigating state is assessed by the route store under its lock. That assessment drives
 * the reroute flag, the state event, a NavigationFrame stored for the poll task, an optional
 * offRoute event asking Dart for a way back, and arrival when finished.
 */
package app.nav;

import android.os.SystemClock;
import android.util.Log;

import java.util.Map;

import app.camera.di.ComponentProvider;
import app.engine.TripSnapshot;
import app.store.RouteStore;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.UShort;
import kotlin.UnsignedKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import uniffi.ferrostar.CourseOverGround;
import uniffi.ferrostar.UnsignedBox;
import uniffi.ferrostar.DeviationKind;
import uniffi.ferrostar.GeographicCoordinate;
import uniffi.ferrostar.ManeuverModifier;
import uniffi.ferrostar.ManeuverType;
import uniffi.ferrostar.RouteDeviation;
import uniffi.ferrostar.Speed;
import uniffi.ferrostar.TripState;
import uniffi.ferrostar.UserLocation;
import uniffi.ferrostar.VisualInstruction;
import uniffi.ferrostar.VisualInstructionContent;

/**
 * Collects trip-state updates for the active route, sends state events to Dart,
 * publishes navigation frames and asks Dart for a way back when off route.
 */
public final class TripStateCollector implements FlowCollector {
    /**
     * Shared session whose stopped flag, current route, route store, reroute state, event sink,
     * frame reference and poll scheduling are all read or changed here.
     */
    public final NavigationSessionManager session;

    public TripStateCollector(NavigationSessionManager sessionManager) { this.session = sessionManager; }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        TripSnapshot update = (TripSnapshot) value;
        // Once the session is stopped, updates are discarded without any event.
        if (!session.stopped.get()) {
            // The route is read once. The Navigating branch compares it again by identity under
            // the route-store lock, since currentRoute may be replaced in the meantime.
            ComponentProvider route = session.currentRoute;
            // Updates computed for another route geometry are ignored.
            if (update.routeGeometry == ((RouteProgress) route.value).route.getGeometry()) {
                TripState tripState = update.tripState;
                // Non-navigating states are handled first, Complete and then Idle; any other
                // TripState subtype throws NoWhenBranchMatchedException.
                if (!(tripState instanceof TripState.Navigating)) {
                    if (tripState instanceof TripState.Complete) {
                        NavigationSessionManager manager = session;
                        TripState.Complete complete = (TripState.Complete) tripState;
                        RouteFilter filter = (RouteFilter) manager.routeStore.filter;
                        long timestampMillis = complete.getUserLocation().getTimestamp().toEpochMilli();
                        // The route filter maps the final location and its epoch-millisecond
                        // timestamp to the fix source that the snapshot reports.
                        EncodedEvent fix = filter.lookup(complete.getUserLocation().getCoordinates().getLat(),
                                complete.getUserLocation().getCoordinates().getLng(), timestampMillis);
                        MessageSink sink = manager.eventSink;
                        Map event = TripStateMapper.toProperties(complete,
                                manager.createSnapshot(route, fix, new GuidanceAssessment(), null));
                        sink.dispatch(event);
                        // Arrival is handled only after the complete-state event has been
                        // dispatched, so Dart receives the final state first.
                        manager.onArrived(route);
                        return unit;
                    }
                    if (!(tripState instanceof TripState.Idle)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    NavigationSessionManager manager = session;
                    MessageSink sink = manager.eventSink;
                    // Idle has no location: the snapshot takes the default source, and the idle
                    // status reports no fix (TripStateMapper sends only the base properties).
                    Map event = TripStateMapper.toProperties(tripState,
                            manager.createSnapshot(route, EncodedEvent.GPS, new GuidanceAssessment(), null));
                    sink.dispatch(event);
                    return unit;
                }
                NavigationSessionManager manager = session;
                TripState.Navigating navigating = (TripState.Navigating) tripState;
                UserLocation userLocation = navigating.getUserLocation();
                RouteFilter filter = (RouteFilter) manager.routeStore.filter;
                long timestampMillis = userLocation.getTimestamp().toEpochMilli();
                EncodedEvent fix = filter.lookup(userLocation.getCoordinates().getLat(), userLocation.getCoordinates().getLng(),
                        timestampMillis);
                // The distance to the next maneuver and the distance to the end both feed the
                // route store's assessment.
                double distanceToNextManeuver = navigating.getProgress().getDistanceToNextManeuver();
                double distanceRemaining = navigating.getProgress().getDistanceRemaining();
                GuidanceProgress distances = new GuidanceProgress(distanceToNextManeuver, distanceRemaining);
                GuidanceAssessment decision;
                synchronized (manager.routeStore) {
                    // A route switch after the outer geometry check makes this update stale, so it
                    // returns before any assessment, event or frame.
                    if (manager.currentRoute != route) {
                        return unit;
                    }
                    RouteStore tracker = manager.routeStore;
                    GuidanceFix sample = NavSupportKt.toLocationSnapshot(userLocation);
                    int remainingSteps = navigating.getRemainingSteps().size();
                    RouteDeviation deviation = navigating.getDeviation();
                    RouteDeviation.Deviation offRouteDeviation;
                    if (deviation instanceof RouteDeviation.Deviation) {
                        offRouteDeviation = (RouteDeviation.Deviation) deviation;
                    } else {
                        offRouteDeviation = null;
                    }
                    // Only a CompletelyOffRoute deviation supplies a distance from the route line.
                    // OffStepOnRoute, a null kind or no deviation at all pass null.
                    Double deviationFromLine;
                    if (offRouteDeviation != null) {
                        DeviationKind kind = offRouteDeviation.getKind();
                        if (kind != null) {
                            if (kind instanceof DeviationKind.CompletelyOffRoute) {
                                deviationFromLine = ((DeviationKind.CompletelyOffRoute) kind).getDeviationFromRouteLine();
                            } else {
                                if (!(kind instanceof DeviationKind.OffStepOnRoute)) {
                                    throw new NoWhenBranchMatchedException();
                                }
                                deviationFromLine = null;
                            }
                        } else {
                            deviationFromLine = null;
                        }
                    } else {
                        deviationFromLine = null;
                    }
                    // The assessment receives elapsedRealtime, monotonic time since boot, which
                    // wall-clock changes don't affect.
                    decision = tracker.assess(sample, fix, distances, remainingSteps, deviationFromLine,
                            SystemClock.elapsedRealtime());
                }
                synchronized (manager.rerouteState) {
                    // The reroute flag is true exactly when this assessment reports an off-route
                    // state. It is written under its own lock, separate from the route-store lock.
                    manager.rerouteState.flag = decision.offRoute != null;
                }
                MessageSink sink = manager.eventSink;
                Map event = TripStateMapper.toProperties(navigating,
                        manager.createSnapshot(route, fix, decision, navigating.getRemainingSteps().size()));
                sink.dispatch(event);
                boolean snapToRoute = decision.snapToRoute;
                UserLocation snappedUserLocation = navigating.getSnappedUserLocation();
                GeographicCoordinate coordinates = navigating.getUserLocation().getCoordinates();
                int routeVersion = route.version;
                double lat = snappedUserLocation.getCoordinates().getLat();
                double lng = snappedUserLocation.getCoordinates().getLng();
                GeoPoint snappedCoordinate = new GeoPoint(lat, lng);
                CourseOverGround courseOverGround = snappedUserLocation.getCourseOverGround();
                // Course degrees arrive as an unsigned short held in a signed short. Masking with
                // 0xffff restores the 0 to 65535 range, so a stored -1 reads as 65535 rather than
                // -1.
                Double snappedHeading = courseOverGround != null
                        ? Double.valueOf(UnsignedKt.uintToDouble(courseOverGround.getDegrees_Mh2AYeg() & 0xffff)) : null;
                // The frame carries both the snapped heading and the raw heading, each null when
                // its location has no course.
                CourseOverGround rawCourseOverGround = navigating.getUserLocation().getCourseOverGround();
                Double rawHeading = rawCourseOverGround != null
                        ? Double.valueOf(UnsignedKt.uintToDouble(rawCourseOverGround.getDegrees_Mh2AYeg() & 0xffff)) : null;
                double rawLat = coordinates.getLat();
                double rawLng = coordinates.getLng();
                GeoPoint rawCoordinate = new GeoPoint(rawLat, rawLng);
                Speed speed = navigating.getUserLocation().getSpeed();
                Double speedValue = speed != null ? Double.valueOf(speed.getValue()) : null;
                Double nextManeuverDistance = navigating.getProgress().getDistanceToNextManeuver();
                // Distance travelled is route length minus remaining distance, clamped at zero: a
                // route of 1000 with 1020 remaining gives 0, not -20.
                double traveled = ((RouteProgress) route.value).route.getDistance() - navigating.getProgress().getDistanceRemaining();
                // Stays 0.0 unless a reroute is requested and the assessment has a deviation
                // distance.
                double deviationMeters = 0.0;
                double distanceTraveled = traveled < 0.0 ? 0.0 : traveled;
                VisualInstruction visualInstruction = navigating.getVisualInstruction();
                // Highlighting starts from the modifier: cases 1 to 5 of the ManeuverEnumMaps
                // table turn it on, and a null modifier maps to -1, which leaves it off.
                boolean highlightManeuver;
                // A missing instruction, primary content or maneuver type leaves the highlight
                // off.
                if (visualInstruction != null) {
                    VisualInstructionContent primaryContent = visualInstruction.getPrimaryContent();
                    if (primaryContent != null) {
                        ManeuverType maneuverType = primaryContent.getManeuverType();
                        if (maneuverType != null) {
                            ManeuverModifier maneuverModifier = primaryContent.getManeuverModifier();
                            int modifierCase;
                            if (maneuverModifier == null) {
                                modifierCase = -1;
                            } else {
                                modifierCase = ManeuverEnumMaps.$SwitchMap$uniffi$ferrostar$ManeuverModifier[maneuverModifier.ordinal()];
                            }
                            highlightManeuver = modifierCase == 1 || modifierCase == 2 || modifierCase == 3
                                    || modifierCase == 4 || modifierCase == 5;
                            // Roundabout-like types always highlight. TURN, END_OF_ROAD, CONTINUE,
                            // NEW_NAME and ON_RAMP keep the modifier result, and every other type
                            // is not highlighted.
                            switch (maneuverType) {
                                case ROUNDABOUT:
                                case ROTARY:
                                case ROUNDABOUT_TURN:
                                    highlightManeuver = true;
                                    break;
                                case TURN:
                                case END_OF_ROAD:
                                case CONTINUE:
                                case NEW_NAME:
                                case ON_RAMP:
                                    break;
                                default:
                                    highlightManeuver = false;
                                    break;
                            }
                        } else {
                            highlightManeuver = false;
                        }
                    } else {
                        highlightManeuver = false;
                    }
                } else {
                    highlightManeuver = false;
                }
                NavigationFrame frame = new NavigationFrame(routeVersion, snappedCoordinate, snappedHeading, rawHeading,
                        rawCoordinate, snapToRoute, speedValue, nextManeuverDistance, distanceTraveled, highlightManeuver);
                // Only the latest frame is kept; a newer update overwrites it whether or not the
                // poll task has read it.
                manager.routeRef.set(frame);
                // Posts pollTask only when running flips from false to true, so updates that
                // arrive while the flag is already set don't post it again.
                if (manager.running.compareAndSet(false, true)) {
                    manager.handler.post(manager.pollTask);
                }
                if (decision.requestReroute) {
                    double progressMeters;
                    // Progress is read under the route-store lock, which was released after the
                    // assessment.
                    synchronized (manager.routeStore) {
                        progressMeters = manager.routeStore.progressMeters;
                    }
                    String reason = decision.reason;
                    Double loggedDeviation = decision.deviationMeters;
                    // Logs the deviation truncated to whole metres, so 37.8 logs as 37; a missing
                    // deviation logs as 0.
                    Log.i("Wayline",
                            "off route (" + reason + ") " + (int) (loggedDeviation != null ? loggedDeviation.doubleValue() : 0.0)
                            + " m: asking Dart for a way back");
                    MessageSink rerouteSink = manager.eventSink;
                    Double reportedDeviation = decision.deviationMeters;
                    if (reportedDeviation != null) {
                        deviationMeters = reportedDeviation;
                    }
                    int version = route.version;
                    String rerouteReason = decision.reason;
                    Pair typePair = new Pair("type", "offRoute");
                    Pair reasonPair = new Pair("reason", rerouteReason);
                    // Position, heading, heading accuracy and speed come from the raw user
                    // location, not the snapped one, and any optional reading may be null in the
                    // event.
                    Double latValue = userLocation.getCoordinates().getLat();
                    Pair latPair = new Pair("lat", latValue);
                    Double lngValue = userLocation.getCoordinates().getLng();
                    Pair lngPair = new Pair("lng", lngValue);
                    CourseOverGround headingCourse = userLocation.getCourseOverGround();
                    Double heading = headingCourse != null
                            ? Double.valueOf(UnsignedKt.uintToDouble(headingCourse.getDegrees_Mh2AYeg() & 0xffff)) : null;
                    Pair headingPair = new Pair("heading", heading);
                    CourseOverGround accuracyCourse = userLocation.getCourseOverGround();
                    Double headingAccuracy;
                    UShort accuracy;
                    // Heading accuracy is null when either the course or its accuracy is missing;
                    // otherwise it is unboxed and masked like the heading.
                    if (accuracyCourse != null
                            && (accuracy = accuracyCourse.getAccuracy_XRpZGF0()) != null) {
                        headingAccuracy = UnsignedKt.uintToDouble(UnsignedBox.unboxUShort(accuracy) & 0xffff);
                    } else {
                        headingAccuracy = null;
                    }
                    Pair headingAccuracyPair = new Pair("headingAccuracy", headingAccuracy);
                    Speed locationSpeed = userLocation.getSpeed();
                    Double locationSpeedValue = locationSpeed != null ? Double.valueOf(locationSpeed.getValue()) : null;
                    Pair[] pairs = new Pair[11];
                    pairs[0] = typePair;
                    pairs[1] = reasonPair;
                    pairs[2] = latPair;
                    pairs[3] = lngPair;
                    Pair speedPair = new Pair("speed", locationSpeedValue);
                    Double horizontalAccuracy = userLocation.getHorizontalAccuracy();
                    Pair accuracyPair = new Pair("accuracy", horizontalAccuracy);
                    Double deviationValue = deviationMeters;
                    Pair deviationPair = new Pair("deviationMeters", deviationValue);
                    Double progressValue = progressMeters;
                    Pair progressPair = new Pair("routeProgressM", progressValue);
                    Integer versionValue = version;
                    Pair versionPair = new Pair("routeVersion", versionValue);
                    pairs[4] = headingPair;
                    pairs[5] = headingAccuracyPair;
                    pairs[6] = speedPair;
                    pairs[7] = accuracyPair;
                    pairs[8] = deviationPair;
                    pairs[9] = progressPair;
                    pairs[10] = versionPair;
                    // The offRoute event has eleven keys. deviationMeters falls back to 0.0, and
                    // routeProgressM is the route store's progress.
                    Map rerouteEvent = MapsKt.mapOf(pairs);
                    rerouteSink.dispatch(rerouteEvent);
                }
                // A finished assessment triggers arrival after the frame and any reroute event
                // have gone out.
                if (decision.finished) {
                    manager.onArrived(route);
                }
            }
        }
        return unit;
    }
}
