/*
 * Routes values collected from several flows to one handler, picked by the kind given at
 * construction; the handler casts target to the object it works on. Kinds 3, 4 and 5 turn an
 * Android Location into navigation, browse or car fixes. Kind 0 sorts camera statuses into a
 * CameraSession's flows, kind 1 feeds an EventRelay under its lock, kind 2 asks a DataStoreImpl to
 * reread, and kind 6 passes values to a Consumer. Any other kind stores the value and aborts the
 * collection. Handlers return Unit, or COROUTINE_SUSPENDED when an inner call suspends, which
 * tells the coroutine machinery the result comes later.
 */
package app.core;

import android.location.Location;

import app.engine.NavigationCore;
import app.engine.TripSnapshot;
import location.LocationTracker;
import android.os.Build;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.car.CarBridge;
import app.car.CarFix;
import app.car.CarNavController;
import app.car.ElapsedRealtimeClock;
import app.car.ElapsedRealtimeProbe;
import app.car.FixTracker;
import app.car.ReplyHandler;
import app.car.CarSpeedSnapshot;
import app.nav.BrowseFix;
import app.nav.CarApi;
import app.nav.GeoPoint;

import kotlin.Pair;
import kotlin.UShort;
import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Ref;
import kotlin.math.MathKt;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.internal.AbortFlowException;

import uniffi.ferrostar.CourseOverGround;
import uniffi.ferrostar.UnsignedBox;
import uniffi.ferrostar.GeographicCoordinate;
import uniffi.ferrostar.NavState;
import uniffi.ferrostar.NavigationSession;
import uniffi.ferrostar.Speed;
import uniffi.ferrostar.TripState;
import uniffi.ferrostar.UserLocation;
import androidx.camera.camera2.pipe.internal.CameraStatusMonitor.CameraStatus;

public final class LocationDispatcher implements FlowCollector {
   // selects which collector body handles the emitted values
   public final int kind;
   /**
    * Each handler casts this to the type it expects, so a kind paired with a target of another
    * type fails with ClassCastException on the first emit.
    */
   public final Object target;

   public LocationDispatcher(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object emit(Object item, Continuation continuation) {
      // Any kind outside 0 to 6 falls to the default branch, which always throws.
      switch (kind) {
         case 2:
            return onRestartSignal((Unit)item, continuation);
         case 0:
            return onCameraStatus((CameraStatus)item, continuation);
         default:
            return abortWithValue(item, continuation);
         case 5:
            return onCarLocation((Location)item, continuation);
         case 1:
            return onRelayEvent((RelayEvent)item, continuation);
         case 6:
            return forwardToConsumer(item, continuation);
         case 3:
            return onNavigationLocation((Location)item, continuation);
         case 4:
            return onBrowseLocation((Location)item, continuation);
      }
   }

   private final Object onCameraStatus(CameraStatus event, Continuation continuation) {
      CameraSession session = (CameraSession)this.target;
      MutableStateFlow statusFlow = session.statusFlow;
      Object result = Unit.INSTANCE;
      // Available and unavailable statuses replace the current state; emit on a MutableStateFlow
      // sets the value without suspending, so its return is not checked.
      if (event instanceof CameraStatus.CameraAvailable) {
         statusFlow.emit(event, continuation);
      } else if (event instanceof CameraStatus.CameraUnavailable) {
         statusFlow.emit(event, continuation);
      } else if (event instanceof CameraStatus.CameraPrioritiesChanged) {
         Object emitted = session.commandChannel.emit(result, continuation);
         // Only a suspension is passed on; otherwise Unit is returned.
         if (emitted == CoroutineSingletons.COROUTINE_SUSPENDED) {
            result = emitted;
         }
      }

      return result;
   }

   private final Object onRelayEvent(RelayEvent value, Continuation continuation) {
      EventRelay relay = (EventRelay)this.target;
      // Holding the lock keeps the storing of wrappedValue and its dispatch together, so another
      // holder of the same lock sees both steps or neither.
      synchronized (relay.lock) {
         if (value instanceof RelayValueEvent) {
            RelayValue payload = (RelayValue)((RelayValueEvent)value).value;
            // The latest value is kept on the relay in wrapped form, and the wrapped copy, not the
            // raw payload, is dispatched; non-value events pass through unchanged.
            WrappedRelayValue wrapped = relay.wrappedValue = new WrappedRelayValue(payload);
            relay.dispatch(new RelayValueEvent(wrapped));
         } else {
            relay.dispatch(value);
         }
      }

      return Unit.INSTANCE;
   }

   private final Object onRestartSignal(Unit update, Continuation continuation) {
      Object result = Unit.INSTANCE;
      androidx.datastore.core.DataStoreImpl owner = (androidx.datastore.core.DataStoreImpl)this.target;
      // No restart is requested while the cache state is already Final (the store is closed).
      if (!(owner.inMemoryCache.getCurrentState() instanceof androidx.datastore.core.Final)) {
         // If the reread suspends, COROUTINE_SUSPENDED is returned so the collector resumes later;
         // a reread that finishes at once has its result replaced by Unit.
         Object restarted = owner.readDataAndUpdateCache(true, continuation);
         if (restarted == CoroutineSingletons.COROUTINE_SUSPENDED) {
            result = restarted;
         }
      }

      return result;
   }

   private final Object onBrowseLocation(Location gps, Continuation continuation) {
      LocationTracker downloader = (LocationTracker)this.target;
      GeoPoint point = new GeoPoint(gps.getLatitude(), gps.getLongitude());
      // Bearing, speed and accuracy become null when the fix lacks them, rather than Location's
      // default of 0.
      Double bearing = gps.hasBearing() ? Double.valueOf(gps.getBearing()) : null;
      Double speed = gps.hasSpeed() ? Double.valueOf(gps.getSpeed()) : null;
      Double accuracy = gps.hasAccuracy() ? Double.valueOf(gps.getAccuracy()) : null;
      // Milliseconds since the epoch become seconds, so a time of 1500 ms becomes 1.5.
      Double time = gps.getTime() / 1000.0;
      downloader.updateLocation(new BrowseFix(point, bearing, speed, accuracy, time));
      return Unit.INSTANCE;
   }

   private final Object onCarLocation(Location gps, Continuation continuation) {
      CarNavController controller = (CarNavController)this.target;
      GeoPoint point = new GeoPoint(gps.getLatitude(), gps.getLongitude());
      Double speed = gps.hasSpeed() ? Double.valueOf(gps.getSpeed()) : null;
      Double heading;
      if (gps.hasBearing()) {
         heading = (double)gps.getBearing();
      } else {
         heading = null;
      }

      Double accuracy = gps.hasAccuracy() ? Double.valueOf(gps.getAccuracy()) : null;
      double time = gps.getTime() / 1000.0;
      CarFix fix = new CarFix(point, speed, heading, accuracy, time);
      // Fixes are used only while the controller is neither navigating nor paused; otherwise the
      // fix is dropped and nothing below runs.
      if (!controller.isNavigating() && !controller.locationPaused) {
         controller.lastFix = fix;
         // The position goes to the car only when the bridge is not paused and a car API is
         // attached.
         if (!CarBridge.paused) {
            CarApi carApi = CarBridge.carApi;
            if (carApi != null) {
               carApi.sendPosition(point, null, heading, speed, null, 0.0, true, point, false);
            }
         }

         FixTracker tracker = controller.fixTracker;
         ArrayDeque recentFixes = tracker.waiters;
         recentFixes.addLast(fix);
         // keep only the five most recent fixes
         while (recentFixes.size() > 5) {
            recentFixes.removeFirst();
         }

         // now and lastUpdate come from this same clock; e.g. lastUpdate 10000 and now 12500 give
         // a gap of 2500, under 3000, so no request is made, while now 13000 sends one. Speed is
         // in metres per second as Location reports it.
         long now = ((Number)ElapsedRealtimeClock.INSTANCE.invoke()).longValue();
         Map roadInfo;
         // ask for road info only while moving, once per pending request and at most every 3 s
         if ((speed != null ? speed.doubleValue() : 0.0) > 2.0
            && !tracker.valid
            && now >= tracker.lastTick
            && now - tracker.lastUpdate >= 3000L) {
            // valid and lastUpdate are set before the request is built, so later fixes skip it
            // until valid is false again.
            tracker.valid = true;
            tracker.lastUpdate = now;
            int size = CollectionsKt.collectionSizeOrDefault(recentFixes, 10);
            ArrayList points = new ArrayList<>(size);
            // Each of the at most five recent fixes becomes a map with lat, lng and t, plus
            // heading and accuracy_m when present and usable.
            for (CarFix recent : (Iterable<CarFix>)recentFixes) {
               Map entry = MapsKt.createMapBuilder();
               entry.put("lat", recent.at.lat);
               entry.put("lng", recent.at.lng);
               Double recentHeading = recent.heading;
               if (recentHeading != null) {
                  // drop non-finite headings
                  if (!(Math.abs(recentHeading.doubleValue()) <= Double.MAX_VALUE)) {
                     recentHeading = null;
                  }

                  if (recentHeading != null) {
                     entry.put("heading", recentHeading.doubleValue());
                  }
               }

               Double recentAccuracy = recent.accuracyM;
               if (recentAccuracy != null) {
                  double accuracyValue = recentAccuracy.doubleValue();
                  // drop non-finite or negative accuracies
                  if (!(Math.abs(accuracyValue) <= Double.MAX_VALUE) || !(accuracyValue >= 0.0)) {
                     recentAccuracy = null;
                  }

                  if (recentAccuracy != null) {
                     entry.put("accuracy_m", recentAccuracy.doubleValue());
                  }
               }

               entry.put("t", recent.t);
               points.add(MapsKt.build(entry));
            }

            roadInfo = MapsKt.mapOf(new Pair("points", points));
         } else {
            roadInfo = null;
         }

         if (roadInfo != null) {
            CarBridge.sendCarCommand("roadInfo", roadInfo, 4000L, new ReplyHandler(controller, 1));
         }

         CarSpeedSnapshot throttle = controller.speedSnapshot;
         GeoPoint fixLocation = fix.at;
         Map speedcamFix;
         // A speed-camera request goes out only while none is marked visible and the probe clock
         // has reached updatedAt; setting visible first stops later fixes from sending another.
         if (!throttle.visible && ((Number)ElapsedRealtimeProbe.INSTANCE.invoke()).longValue() >= throttle.updatedAt) {
            throttle.visible = true;
            Map builder = MapsKt.createMapBuilder();
            builder.put("lat", fixLocation.lat);
            builder.put("lng", fixLocation.lng);
            double speedValue;
            if (speed != null) {
               double rawSpeed = speed.doubleValue();
               // report 0 for non-finite or negative speeds
               if (!(Math.abs(rawSpeed) <= Double.MAX_VALUE) || !(rawSpeed >= 0.0)) {
                  speed = null;
               }

               if (speed != null) {
                  speedValue = speed;
               } else {
                  speedValue = 0.0;
               }
            } else {
               speedValue = 0.0;
            }

            // Example: a raw speed of -1.0 or NaN is written as 0.0, and so is a missing speed.
            builder.put("speed", speedValue);
            Double fixHeading = fix.heading;
            if (fixHeading != null) {
               if (!(Math.abs(fixHeading.doubleValue()) <= Double.MAX_VALUE)) {
                  fixHeading = null;
               }

               if (fixHeading != null) {
                  builder.put("heading", fixHeading.doubleValue());
               }
            }

            // The icons key is added only for non-truck snapshots; for trucks it is absent rather
            // than false.
            if (!throttle.truck) {
               builder.put("icons", Boolean.TRUE);
            }

            speedcamFix = MapsKt.build(builder);
         } else {
            speedcamFix = null;
         }

         if (speedcamFix != null) {
            CarBridge.sendCarCommand("speedcamFix", speedcamFix, 3000L, new ReplyHandler(controller, 2));
         }

         // Runs for every fix that passed the navigating and paused checks, after both requests
         // have been decided.
         controller.refresh(false);
      }

      return Unit.INSTANCE;
   }

   private final Object onNavigationLocation(Location gps, Continuation continuation) {
      NavigationCore core = (NavigationCore)this.target;
      UserLocation userLocation;
      // The bearing and speed accuracy getters exist only from API 26, so older devices build the
      // same location without those accuracies.
      if (Build.VERSION.SDK_INT >= 26) {
         GeographicCoordinate coordinate = new GeographicCoordinate(gps.getLatitude(), gps.getLongitude());
         // A missing accuracy is reported as Double.MAX_VALUE, the largest possible error, rather
         // than 0.
         double horizontalAccuracy = gps.hasAccuracy() ? gps.getAccuracy() : Double.MAX_VALUE;
         CourseOverGround course;
         if (gps.hasBearing()) {
            // The bearing is rounded to the nearest degree, e.g. 359.6 becomes 360, then narrowed
            // to a short.
            short degrees = (short)MathKt.roundToInt(gps.getBearing());
            UShort bearingAccuracy;
            if (gps.hasBearingAccuracy()) {
               short accuracyDegrees = (short)MathKt.roundToInt(gps.getBearingAccuracyDegrees());
               bearingAccuracy = UnsignedBox.boxUShort(accuracyDegrees);
            } else {
               bearingAccuracy = null;
            }

            course = new CourseOverGround(degrees, bearingAccuracy, null);
         } else {
            course = null;
         }

         Instant timestamp = Instant.ofEpochMilli(gps.getTime());
         Speed speed;
         // On API 26 and up, speed is kept only when both the speed and its accuracy are present;
         // unlike the older branch, a speed without accuracy is dropped.
         if (gps.hasSpeed() && gps.hasSpeedAccuracy()) {
            double speedValue = gps.getSpeed();
            Double speedAccuracy = (double)gps.getSpeedAccuracyMetersPerSecond();
            speed = new Speed(speedValue, speedAccuracy);
         } else {
            speed = null;
         }

         userLocation = new UserLocation(coordinate, horizontalAccuracy, course, timestamp, speed);
      } else {
         GeographicCoordinate coordinate = new GeographicCoordinate(gps.getLatitude(), gps.getLongitude());
         double horizontalAccuracy = gps.hasAccuracy() ? gps.getAccuracy() : Double.MAX_VALUE;
         CourseOverGround course;
         if (gps.hasBearing()) {
            short degrees = (short)MathKt.roundToInt(gps.getBearing());
            course = new CourseOverGround(degrees, null, null);
         } else {
            course = null;
         }

         Instant timestamp = Instant.ofEpochMilli(gps.getTime());
         Speed speed;
         if (gps.hasSpeed()) {
            double speedValue = gps.getSpeed();
            speed = new Speed(speedValue, null);
         } else {
            speed = null;
         }

         userLocation = new UserLocation(coordinate, horizontalAccuracy, course, timestamp, speed);
      }

      MutableStateFlow navStateFlow = core.navState;
      // lastLocation is updated for every fix, even when no session or state exists to advance.
      core.lastLocation = userLocation;
      NavigationSession session = core.session;
      if (session != null) {
         NavState state = (NavState)navStateFlow.getValue();
         if (state != null) {
            // The session derives the next state from this location and the current one, and
            // applyState receives it before it is published to navState.
            NavState updated = session.updateUserLocation(userLocation, state);
            core.applyState(userLocation, updated);
            // retry until the compare-and-set succeeds
            Object expected;
            do {
               // The loop accepts whatever value is current, so it always ends by storing updated,
               // overwriting any concurrent write.
               expected = navStateFlow.getValue();
            } while (!navStateFlow.compareAndSet(expected, updated));

            MutableStateFlow uiStateFlow = core.tripSnapshot;
            Object current;
            TripState tripState;
            List previousItems;
            boolean stateFlag;
            // The snapshot is rebuilt from the new trip state, the current route geometry and
            // calculatingNewRoute. Re-reading inside the loop keeps a concurrent change to
            // routeGeometry instead of overwriting it.
            do {
               current = uiStateFlow.getValue();
               TripSnapshot previous = (TripSnapshot)current;
               tripState = updated.getTripState();
               previousItems = previous.routeGeometry;
               stateFlag = core.calculatingNewRoute;
            } while (!uiStateFlow.compareAndSet(current, new TripSnapshot(tripState, previousItems, stateFlag)));
         }
      }

      return Unit.INSTANCE;
   }

   private final Object forwardToConsumer(Object value, Continuation continuation) {
      ((androidx.core.util.Consumer)this.target).accept(value);
      return Unit.INSTANCE;
   }

   private final Object abortWithValue(Object value, Continuation continuation) {
      ((Ref.ObjectRef)this.target).element = value;
      throw new AbortFlowException(this);
   }
}
