/*
 * Dispatches a single-argument call to one of thirteen branches chosen by switchId. Each branch is
 * a lambda that is cast to a one-argument function and applied to the incoming value. Case 0
 * reorders and prunes a mutable camera request queue in place, and case 1 runs graph commands.
 * Cases 2, 3, 7 and 9 update map, navigation and car preview state, case 4 stores a crash report,
 * and the rest forward the value to a library call. Branches read their target from the inherited
 * receiver and cast it, so the receiver must match the switchId.
 */
package app.core

import androidx.camera.camera2.pipe.compat.CameraRequest as M0_2
import androidx.camera.camera2.pipe.compat.RequestClose as Q1_2
import androidx.camera.camera2.pipe.compat.RequestCloseById as S1_2
import androidx.camera.camera2.pipe.compat.RequestOpen as T1_2
import android.os.Handler
import android.util.Log
import androidx.camera.camera2.pipe.compat.RequestCloseAll
import androidx.camera.camera2.pipe.CameraId
import app.car.CarPreviewLines
import app.car.PlacePreviewScreen
import app.encoding.ExitEventFactory
import app.nav.AppExitReporter
import app.nav.BrowseFix
import app.nav.BrowseMapView
import app.nav.PhoneNotice
import app.nav.Redactor
import app.nav.RouteMapView
import app.nav.VoiceLine
import app.widget.ProviderHolder
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.dradevo.nav.NavForegroundService
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.PluginRegistry
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.math.abs
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.CompletableDeferred
import androidx.camera.camera2.pipe.graph.GraphCommand
import androidx.camera.camera2.pipe.graph.GraphLoop
import kotlinx.coroutines.launch
import org.maplibre.android.maps.Style

class ActionDispatcher(
  arity: Int,
  receiver: Any?,
  owner: Class<*>,
  name: String,
  signature: String,
  flags: Int,
  extraFlags: Int,
  val switchId: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
  /**
   * A value of the wrong type fails at the lambda call with a ClassCastException. Any switchId
   * outside 0 to 11 takes the final branch, which fails the receiver deferred with the given
   * throwable.
   */
  override fun invoke(value: Any?): Any? = when (switchId) {
    0 -> ({ p01: MutableList<M0_2> ->
      // Hoisted requests move to the front, keeping their order.
      val p: List<Q1_2> = p01.filterIsInstance<Q1_2>()
      p01.removeAll(p)
      // Inserting the reversed list at index 0 restores the original order: for closes A then B, B
      // goes in first and A lands ahead of it.
      for (hoisted in p.reversed()) {
        p01.add(0, hoisted)
      }
      // Everything queued before the last close-all request is dropped.
      val index = p01.indexOfLast { it is RequestCloseAll }
      // A result of -1 (none) or 0 drops nothing. For a close-all at index 3, the head entry is
      // removed three times, leaving the close-all first.
      if (index > 0) {
        val resume = p01.get(index) as RequestCloseAll
        (0..index - 1).forEach { _ ->
          val dropped: M0_2 = p01.removeAt(0)
          val pending =
            when (dropped) {
              is S1_2 -> dropped.deferred
              is RequestCloseAll -> dropped.deferred
              else -> null
            }
          // Dropped close requests never run; their waiters complete only after the surviving
          // close-all completes.
          if (pending != null) {
            resume.deferred.invokeOnCompletion { pending.complete(Unit) }
          }
          // A dropped open request releases its virtual camera, since it will never be processed.
          if (dropped is T1_2) {
            dropped.virtualCamera.disconnect()
          }
        }
      }
      // Requests superseded by a later request are pruned.
      val dropBuf: MutableSet<Int> = LinkedHashSet<Int>()
      p01.withIndex()
        .forEach { (position: Int, p08: M0_2) ->
          val next: Int = position + 1
          val which: Int =
            when (p08) {
              is T1_2 -> {
                val t = p08.virtualCamera.cameraId
                val keys = (p08.sharedCameraIds + CameraId(t)).toSet()
                val size: Int = p01.size
                var found: Int? = null
                for (later in next until size) {
                  val it2 = p01.get(later)
                  val match =
                    when (it2) {
                      is S1_2 -> keys.contains(CameraId(it2.activeCameraId))
                      is T1_2 -> {
                        val b = it2.virtualCamera.cameraId
                        val r1Bindings = it2.sharedCameraIds
                        // A later open supersedes this one if it names the same camera, or if its
                        // camera set differs from keys (own camera plus shared ids).
                        t == b || keys != (r1Bindings + CameraId(b)).toSet()
                      }
                      else -> false
                    }
                  if (match) {
                    found = later
                    break
                  }
                }
                found
              }
              is S1_2 -> {
                val size: Int = p01.size
                var found: Int? = null
                for (later in next until size) {
                  val it2 = p01.get(later)
                  if (it2 is S1_2 && it2.activeCameraId == p08.activeCameraId) {
                    found = later
                    break
                  }
                }
                found
              }
              else -> null
            } ?: return@forEach
          val p22: M0_2 = p01.get(which)
          Log.d("CXCP", "$p08 is pruned by $p22")
          dropBuf.add(position)
          // When one close-by-id prunes another, the pruned request's waiter completes once the
          // later one does.
          if (p08 is S1_2 && p22 is S1_2) {
            p22.deferred.invokeOnCompletion { p08.deferred.complete(Unit) }
          }
        }
      val remaining: MutableList<M0_2> = mutableListOf()
      for (dropIndex in dropBuf.sorted()) {
        // Subtracting the count already removed maps each original position onto the shrinking
        // list: dropping 1 and 3 removes at 1, then at 3 - 1 = 2.
        remaining.add(p01.removeAt(dropIndex - remaining.size))
      }
      // remaining holds the removed entries; any open request among them has its virtual camera
      // disconnected.
      for (succeed in remaining) {
        if (succeed is T1_2) {
          succeed.virtualCamera.disconnect()
        }
      }
    } as Function1<Any?, Any?>)(value)
    1 -> ({ p0: List<GraphCommand> ->
      val owner = receiver as GraphLoop
      // UNDISPATCHED runs each launched action on the calling thread until its first suspension
      // before the next command is handled.
      p0.forEach { args: GraphCommand ->
        when (args) {
          is GraphCommand.Invalidate -> owner.invalidate(null)
          is GraphCommand.Launch -> owner.scope.launch(start = CoroutineStart.UNDISPATCHED) { args.action.run() }
        }
      }
    } as Function1<Any?, Any?>)(value)
    2 -> (label@{ p0: BrowseFix ->
      val course: Double? = p0.course
      val speed: Double? = p0.speedMps
      val view: BrowseMapView = receiver as BrowseMapView
      if (view._disposed) {
        return@label
      }
      if (view.fixStreamOn) {
        val fixData = buildMap<String, Any> {
          put("lat", p0.at.lat)
          put("lng", p0.at.lng)
          val time = p0.time.toDouble()
          // abs(x) <= Double.MAX_VALUE is false for NaN and infinities, so only finite values are
          // sent. Time must also be positive, while speed, course and accuracy may be zero.
          if (abs(time) <= Double.MAX_VALUE && time > 0.0) {
            put("t", time)
          }
          if (speed != null && abs(speed) <= Double.MAX_VALUE && speed >= 0.0) {
            put("speed", speed)
          }
          if (course != null && abs(course) <= Double.MAX_VALUE && course >= 0.0) {
            put("course", course)
          }
          val accuracy = p0.accuracyM?.toDouble()
          if (accuracy != null && abs(accuracy) <= Double.MAX_VALUE && accuracy >= 0.0) {
            put("accuracy", accuracy)
          }
        }
        view.channel.invokeMethod("fix", fixData, null)
      }
      view.lastFix = p0
      // The course is only trusted above 5 km/h.
      if (course != null && (speed ?: Double.MAX_VALUE) > 1.3888888888888888) {
        view.course = course
      }
      view.updateUserLocation(p0)
      // The first qualifying fix fits the camera once: it must be following, with no pin and no
      // routes. Afterwards fixes only move the camera while followingUser is set.
      if (!view.cameraFitted &&
        view.following &&
        view.pinLocation == null &&
        (view.routes as List<*>).isEmpty()
      ) {
        view.cameraFitted = true
        view.followingUser = true
        view.followFix(p0, true)
      } else if (view.followingUser) {
        view.followFix(p0, false)
      }
    } as Function1<Any?, Any?>)(value)
    3 -> ({ p0: String ->
      val seenKinds = (receiver as BrowseMapView).routeGeometryCache.seenKinds
      var kind: String? = null
      // Each unknown kind is reported once, for at most 16 kinds.
      if (seenKinds.size < 16) {
        // A name such as a\nb is stored and logged as a?b, so names equal after cutting to 32
        // characters are reported once.
        val sanitized = p0.take(32)
          .map { if (Character.isISOControl(it)) '?' else it }
          .joinToString("")
        if (seenKinds.add(sanitized)) {
          kind = sanitized
        }
      }
      if (kind != null) {
        Log.w("RouteKit", "marker kind '$kind' unknown to this SDK: not drawn")
      }
    } as Function1<Any?, Any?>)(value)
    4 -> ({ p0: Throwable ->
      if (AppExitReporter.enabled) {
        // The innermost cause, found by following cause links, supplies the class name and
        // message.
        val cause: Throwable = generateSequence(p0) { it.cause }.last()
        val causes: String = cause.javaClass.name
        val device = AppExitReporter.deviceInfo
        val now: Long = System.currentTimeMillis()
        var stack: Array<StackTraceElement> = generateSequence(p0) { it.cause }.last().stackTrace
        if (stack.isEmpty()) {
          stack = p0.stackTrace
        }
        // Frames matching the prefix are preferred, then the top frame; with no frames, invoke
        // becomes unknown.
        var mid: StackTraceElement? =
          stack.firstOrNull { it.className.startsWith("com.dradevo.") }
        if (mid == null) {
          mid = stack.firstOrNull()
        }
        val invoke: String =
          if (mid != null) {
            "${mid.className}.${mid.methodName}"
          } else {
            "unknown"
          }
        // For example, an innermost IllegalStateException in a.B.run gives
        // android|java|java.lang.IllegalStateException|a.B.run.
        val fingerprint: String = "android|java|$causes|$invoke"
        val format: String? = cause.message
        val ship =
          ExitEventFactory.create(
            "crash",
            device,
            now,
            fingerprint,
            "$causes: ${Redactor.redact(format ?: "")}",
            Redactor.redact(p0.stackTraceToString()),
            AppExitReporter.currentContext()
          )
        AppExitReporter.getEventQueue().save(ship)
        val decay: String? = AppExitReporter.prefs.getString("java_crashes", "")
        // Unparsable entries, including the lone empty string from an unset preference, are
        // skipped.
        val stamps: List<Long> = (decay ?: "").split(',').mapNotNull { it.toLongOrNull() }
        // Keeps the timestamps of the last ten crashes.
        val list: List<Long> = stamps.takeLast(9) + ship.timestamp
        // commit writes synchronously, so the list is stored before this handler returns.
        AppExitReporter.prefs
          .edit()
          .putString("java_crashes", list.joinToString(","))
          .commit()
      }
    } as Function1<Any?, Any?>)(value)
    // Cases 5 and 6 are identical: the Runnable is removed from the receiver Handler.
    5 -> ({ p0: Runnable ->
      (receiver as Handler)
        .removeCallbacks(p0)
    } as Function1<Any?, Any?>)(value)
    6 -> ({ p0: Runnable ->
      (receiver as Handler)
        .removeCallbacks(p0)
    } as Function1<Any?, Any?>)(value)
    7 -> ({ p0: PhoneNotice? ->
      if (p0 != NavForegroundService.tripInfo) {
        NavForegroundService.tripInfo = p0
        val service: NavForegroundService? = NavForegroundService.instance
        if (service != null) {
          NavForegroundService.refreshNotification(service)
        }
      }
    } as Function1<Any?, Any?>)(value)
    // 8000 plus 120 per character, capped at 90000: 10 characters give 9200, and 684 or more reach
    // the cap.
    8 -> ({ p0: VoiceLine ->
      (p0.text.length * 120L + 8000L).coerceAtMost(90000L)
    } as Function1<Any?, Any?>)(value)
    9 -> ({ p0: Int ->
      val screen = receiver as PlacePreviewScreen
      screen.selectedIndex = p0
      // The index is stored regardless, but the preview is rebuilt only when alternatives and
      // preview lines exist. It is restyled only for a live map with a loaded style.
      if (screen.alternatives.isNotEmpty()) {
        val renderer = screen.car.carHolder
        val state = renderer.provider as ProviderHolder
        val preview = state.value as CarPreviewLines?
        if (preview != null) {
          state.value = CarPreviewLines(preview.lines, p0)
          val mapView = renderer.mapView as RouteMapView?
          if (mapView != null && !mapView.isDisposed) {
            val style: Style? = mapView.loadedStyle
            if (style != null) {
              renderer.applyStyle(style)
            }
          }
        }
      }
    } as Function1<Any?, Any?>)(value)
    10 -> ({ p0: BarcodeScannerOptions? ->
      if (p0 == null) BarcodeScanning.getClient() else BarcodeScanning.getClient(p0)
    } as Function1<Any?, Any?>)(value)
    11 -> ({ p0: PluginRegistry.RequestPermissionsResultListener ->
      (receiver as ActivityPluginBinding).addRequestPermissionsResultListener(p0)
      Unit
    } as Function1<Any?, Any?>)(value)
    else -> ({ p0: Throwable ->
      (receiver as CompletableDeferred<*>).completeExceptionally(p0)
      Unit
    } as Function1<Any?, Any?>)(value)
  }
}
