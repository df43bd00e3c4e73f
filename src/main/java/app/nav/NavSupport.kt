package app.nav

import android.content.Context
import android.media.AudioTimestamp
import android.media.AudioTrack
import android.os.Handler
import android.util.Log
import app.camera.di.ComponentProvider
import app.engine.NavigationCore
import app.location.SourceSetup
import app.offline.OfflineSession
import app.util.PathBundle
import app.nav.PcmClip as PcmChunk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import uniffi.ferrostar.CourseFiltering
import uniffi.ferrostar.DeviationCalculationPolicy
import uniffi.ferrostar.NavigationControllerConfig
import uniffi.ferrostar.Route
import uniffi.ferrostar.RouteDeviationTracking
import uniffi.ferrostar.UserLocation
import uniffi.ferrostar.WaypointAdvanceMode
import uniffi.ferrostar.stepAdvanceDistanceEntryAndExit
import uniffi.ferrostar.stepAdvanceDistanceFromStep
import uniffi.ferrostar.stepAdvanceDistanceToEndOfStep
import uniffi.ferrostar.stepAdvanceOr
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToLong

/** Converts a Ferrostar location into the app's own fix. */
fun toLocationSnapshot(location: UserLocation): GuidanceFix {
    val courseOverGround = location.courseOverGround
    return GuidanceFix(
        location.coordinates.lat,
        location.coordinates.lng,
        location.speed?.value,
        courseOverGround?.degrees?.toDouble(),
        courseOverGround?.accuracy?.toDouble(),
        location.horizontalAccuracy,
        location.timestamp.toEpochMilli(),
    )
}

fun extractCoordinates(route: Route): List<GeoPoint> =
    route.geometry.map { GeoPoint(it.lat, it.lng) }

/**
 * Appends `degrees` with exactly six fractional digits, without going through the floating-point formatter.
 */
fun StringBuilder.appendFixed6(degrees: Double) {
    // Works in whole micro-degrees so rounding happens once; e.g. -1.5 gives "-1.500000", and
    // 0.000123 gives "0.000123" after zero-padding the fraction.
    val micros = (degrees * 1_000_000.0).roundToLong()
    // A value that rounds to 0 micro-degrees gets no sign, so "-0.000000" is never written.
    if (micros < 0) append('-')
    val a = abs(micros)
    append(a / 1_000_000)
    append('.')
    val frac = (a % 1_000_000).toString()
    repeat(6 - frac.length) { append('0') }
    append(frac)
}

/** Writes [map] as a JSON object; non-finite numbers are written as 0.0. */
fun StringBuilder.appendJsonObject(map: Map<String, *>) {
    append('{')
    var first = true
    for ((key, value) in map) {
        if (!first) append(',')
        appendJsonString(key)
        append(':')
        when (value) {
            null -> append("null")
            is Boolean -> append(value)
            is Int, is Long -> append(value)
            is Number -> append(value.toDouble().takeIf { abs(it) <= Double.MAX_VALUE } ?: 0.0)
            else -> appendJsonString(value.toString())
        }
        first = false
    }
    append('}')
}

/** Writes [s] as a quoted, escaped JSON string. */
fun StringBuilder.appendJsonString(s: String) {
    append('"')
    for (c in s) {
        when {
            c == '"' -> append("\\\"")
            c == '\\' -> append("\\\\")
            c == '\n' -> append("\\n")
            c == '\r' -> append("\\r")
            c == '\t' -> append("\\t")
            c < ' ' -> append(String.format("\\u%04x", c.code))
            else -> append(c)
        }
    }
    append('"')
}

/** Joins the non-null features into one FeatureCollection document. */
fun List<String?>.keyframeDocument(): String {
    val frames = filterNotNull()
    if (frames.isEmpty()) return "{\"type\":\"FeatureCollection\",\"features\":[]}"
    return frames.joinToString(",", "{\"type\":\"FeatureCollection\",\"features\":[", "]}")
}

/**
 * The format shared by all chunks, or null when the chunks are empty, disagree on format, hold an unsupported
 * rate or channel count, or contain a chunk that is empty or not a whole number of frames.
 */
fun commonFormat(chunks: List<PcmChunk>): PcmFormat? {
    val format = chunks.firstOrNull()?.format ?: return null
    val channels = format.channels
    val sampleRate = format.sampleRate
    if (sampleRate !in 8000..96000 || channels !in 1..2) return null
    for (chunk in chunks) {
        if (chunk.format != format) return null
        val bytes = chunk.bytes
        // Two bytes per sample per channel, so a stereo chunk must be a multiple of 4 bytes.
        if (bytes.isEmpty() || bytes.size % (channels * 2) != 0) return null
    }
    return format
}

/** A point rendered as a `[lng,lat]` coordinate. */
fun coordinateOf(p: GeoPoint): String {
    val builder = StringBuilder(24)
    builder.append('[')
    // Longitude first, as GeoJSON positions require.
    builder.appendFixed6(p.lng)
    builder.append(',')
    builder.appendFixed6(p.lat)
    return builder.append(']').toString()
}

fun createLocationSource(
    context: Context,
    route: Route,
    options: NavSessionOptions,
    scope: CoroutineScope,
    action: ActionHandler,
): SourceSetup {
    if (options.simulate) {
        val polyline = RoutePolyline(
            DoubleArray(route.geometry.size) { route.geometry[it].lat },
            DoubleArray(route.geometry.size) { route.geometry[it].lng },
            0,
        )
        // km/h to m/s, e.g. 36 km/h is 10 m/s.
        val mgr = LocationSource(polyline, options.speedKmh / 3.6, options.startOffsetMeters, scope)
        return SourceSetup(mgr, EncodedEvent.SIMULATED, action)
    }
    val mgr = ComponentProvider(context)
    return SourceSetup(mgr, EncodedEvent.GPS, action)
}

/**
 * Reduces a path to at most [maxPoints] points with Douglas–Peucker in local metres, growing the tolerance
 * fourfold per attempt; falls back to even sampling when the work budget or the attempts run out.
 */
fun simplify(path: PathBundle, maxPoints: Int): ArrayList<GeoPoint> {
    var source = path
    val pathLats = path.first as DoubleArray
    // Two or fewer points cannot be simplified and are returned as they are.
    if (pathLats.size <= 2) {
        val all = ArrayList<GeoPoint>(pathLats.size)
        for (i in pathLats.indices) all.add(path.pointAt(i))
        return all
    }
    // Very long paths are first thinned to evenly spaced samples.
    if (pathLats.size > 50000) {
        val picks = sampleIndices(path, 50000)
        val lats = DoubleArray(50000) { pathLats[picks[it]] }
        val lngs = DoubleArray(50000) { (path.second as DoubleArray)[picks[it]] }
        source = PathBundle(lats, lngs, 19, false)
    }
    var tolerance = 2.0
    repeat(6) {
        val lats = source.first as DoubleArray
        val n = lats.size
        val keep = BooleanArray(n)
        var overBudget = false
        if (n != 0) {
            keep[0] = true
            val last = n - 1
            keep[last] = true
            if (n > 2) {
                // Equirectangular projection about the mean latitude; at 60° a longitude degree is
                // about 55,660 m.
                val metresPerLngDegree = cos(Math.toRadians(lats.average())) * 111320.0
                val xs = DoubleArray(n) { (source.second as DoubleArray)[it] * metresPerLngDegree }
                val ys = DoubleArray(n) { lats[it] * 110540.0 }
                val toleranceSq = tolerance * tolerance
                // Bounds the total work; past it the path is sampled evenly instead.
                var budget = n * 40L
                var stack = IntArray(64)
                stack[0] = 0
                stack[1] = last
                var top = 2
                while (top > 0) {
                    val end = stack[top - 1]
                    val start = stack[top - 2]
                    // Each segment visit costs its span, so the total is capped at 40 scans of the
                    // whole path.
                    budget -= (end - start).toLong()
                    if (budget < 0L) {
                        overBudget = true
                        break
                    }
                    val dx = xs[end] - xs[start]
                    val dy = ys[end] - ys[start]
                    val lengthSq = dy * dy + dx * dx
                    var farthest = -1
                    // Starting at the tolerance means only points strictly farther than it are
                    // kept; with none, `farthest` stays -1 and the segment is done.
                    var farthestSq = toleranceSq
                    for (i in start + 1 until end) {
                        val px = xs[i] - xs[start]
                        val py = ys[i] - ys[start]
                        // Clamping `t` measures distance to the segment, not the infinite line; a
                        // zero-length segment measures distance to `start`.
                        val t = if (lengthSq > 0.0) ((py * dy + px * dx) / lengthSq).coerceIn(0.0, 1.0) else 0.0
                        val ex = px - t * dx
                        val ey = py - t * dy
                        val distanceSq = ey * ey + ex * ex
                        if (distanceSq > farthestSq) {
                            farthest = i
                            farthestSq = distanceSq
                        }
                    }
                    if (farthest >= 0) {
                        keep[farthest] = true
                        if (top + 2 > stack.size) {
                            stack = stack.copyOf(stack.size * 2)
                        }
                        // The current pair is narrowed in place to (start, farthest) and
                        // (farthest, end) is pushed above it, so the right half is split first;
                        // every pushed pair is popped exactly once.
                        stack[top - 2] = start
                        stack[top - 1] = farthest
                        stack[top] = farthest
                        stack[top + 1] = end
                        top += 2
                    } else {
                        top -= 2
                    }
                }
            }
        }
        if (overBudget) return downsample(source, maxPoints)
        val kept = keep.count { it }
        if (kept <= maxPoints) {
            val result = ArrayList<GeoPoint>(kept)
            for (i in keep.indices) {
                if (keep[i]) result.add(source.pointAt(i))
            }
            return result
        }
        // Six attempts try 2, 8, 32, 128, 512 and 2048 m before sampling evenly.
        tolerance *= 4
    }
    return downsample(source, maxPoints)
}

/** Trims leading and trailing quiet frames from each chunk, keeping 30 ms of padding at inner joins. */
fun trimSilence(chunks: List<PcmChunk>): List<ByteArray> {
    if (chunks.size < 2) return chunks.map { it.bytes }
    val pad = 30 // ms
    return chunks.mapIndexed { i, chunk ->
        val n = chunk.frameCount().toInt()
        val ch = chunk.format.channels
        // A chunk with no loud frame is kept whole.
        val first = (0 until n).firstOrNull { isLoud(chunk, it) } ?: return@mapIndexed chunk.bytes
        val last = (n - 1 downTo first).first { isLoud(chunk, it) }
        val padFrames = chunk.format.sampleRate.toLong() * pad / 1000
        // The first chunk keeps its start and the last keeps its end; only inner joins are
        // trimmed, to 30 ms of padding, e.g. 1,440 frames at 48 kHz.
        val start = if (i == 0) 0 else maxOf(0, first - padFrames.toInt())
        val end = if (i == chunks.lastIndex) n else minOf(n, last + 1 + padFrames.toInt())
        // Nothing trimmed returns the original array without copying.
        if (start == 0 && end == chunk.frameCount().toInt()) chunk.bytes
        else chunk.bytes.copyOfRange(start * ch * 2, end * ch * 2)
    }
}

/** A track written as coordinates between `prefix` and `suffix`, each already `[lng,lat]`-shaped. */
fun lineStringFeature(
    coordinates: List<String>,
    prefix: String? = null,
    suffix: String? = null,
    properties: Map<String, *> = emptyMap<String, Any?>(),
): String? {
    val points = coordinates.size + (if (prefix != null) 1 else 0) + (if (suffix != null) 1 else 0)
    // A LineString needs at least two positions, so fewer yields no feature.
    if (points < 2) return null
    val builder = StringBuilder(points * 24 + 96)
    builder.append("{\"type\":\"Feature\",\"properties\":")
    builder.appendJsonObject(properties)
    builder.append(",\"geometry\":{\"type\":\"LineString\",\"coordinates\":[")
    var first = true
    if (prefix != null) {
        builder.append(prefix)
        first = false
    }
    for (coordinate in coordinates) {
        if (!first) builder.append(',')
        builder.append(coordinate)
        first = false
    }
    if (suffix != null) {
        if (!first) builder.append(',')
        builder.append(suffix)
    }
    return builder.append("]}}").toString()
}

/** Whether any channel of 16-bit little-endian frame [frame] exceeds the silence threshold. */
fun isLoud(chunk: PcmChunk, frame: Int): Boolean {
    val ch = chunk.format.channels
    val base = ch * 2 * frame
    for (c in 0 until ch) {
        val idx = c * 2 + base
        val bytes = chunk.bytes
        // The high byte is sign-extended by `toInt()`, so `s` is the signed 16-bit sample; e.g.
        // bytes 0x98, 0xFF give -104, which is not loud.
        val s = (bytes[idx].toInt() and 0xFF) or (bytes[idx + 1].toInt() shl 8)
        if (abs(s) > 104) return true
    }
    return false
}

/**
 * Stream an utterance to the audio track: append [prebufferChunks] frames of silence after the audio, then write in
 * small non-blocking blocks while polling for cancellation and a deadline so a wedged track is detected instead of
 * blocking forever.
 */
fun playAudioChunks(
    player: audio.AudioTrackHandle,
    chunks: List<ByteArray>,
    fmt: PcmFormat,
    prebufferChunks: Int,
    cancelled: () -> Boolean,
): PlaybackStatus {
    val sleep = SleepFunction.INSTANCE
    val pollMs = 10L
    val track = player.first as AudioTrack
    val channels = fmt.channels
    val totalFrames = chunks.sumOf { it.size.toLong() } / (2 * channels)
    if (totalFrames == 0L) return PlaybackStatus.NOT_STARTED
    val prebuffer = maxOf(prebufferChunks, 1)
    val startMs = System.nanoTime() / 1_000_000
    // Deadline covers the silence padding, the utterance duration and two seconds of slack.
    val deadline = (prebuffer + totalFrames) * 1000L / fmt.sampleRate + startMs + 2_000L
    // The trailing silence is `prebuffer` frames, so the last real audio is pushed through before
    // the head reaches `totalFrames`.
    val all = chunks + listOf(ByteArray(prebuffer * channels * 2))
    for (chunk in all) {
        var off = 0
        while (off < chunk.size) {
            if (cancelled()) return PlaybackStatus.CANCELLED
            if (System.nanoTime() / 1_000_000 > deadline) {
                // `playbackHeadPosition` is a 32-bit counter that wraps, so it is read as
                // unsigned; any positive head means audio began, so the track is reported broken
                // rather than never started.
                return if (track.playbackHeadPosition.toUInt().toLong() > 0) PlaybackStatus.BROKEN
                else PlaybackStatus.NOT_STARTED
            }
            // Non-blocking writes of at most 8192 bytes keep cancellation and the deadline checked
            // between blocks; a negative result is an error code.
            val n = track.write(chunk, off, minOf(chunk.size - off, 8192), AudioTrack.WRITE_NON_BLOCKING)
            when {
                n < 0 -> return if (track.playbackHeadPosition.toUInt().toLong() > 0) PlaybackStatus.BROKEN
                else PlaybackStatus.NOT_STARTED
                n == 0 -> sleep.invoke(pollMs)
                else -> off += n
            }
        }
    }
    // All audio is written; wait until the play head has passed the audio and the output is confirmed.
    var runningAt = -1L
    while (!cancelled()) {
        val now = System.nanoTime() / 1_000_000
        if (track.playbackHeadPosition.toUInt().toLong() >= totalFrames) {
            // Records when the head first passed the audio, so the grace periods run from that
            // moment.
            if (runningAt < 0) runningAt = now
            val timestamp = player.second as AudioTimestamp
            val clocked = if (track.getTimestamp(timestamp)) timestamp.framePosition else null
            val rising = now - runningAt
            when {
                // The hardware timestamp has reached the end of the audio.
                clocked != null && clocked >= totalFrames -> return PlaybackStatus.PLAYED
                // No timestamp is available; accept after a short grace period.
                clocked == null && rising >= 120L -> return PlaybackStatus.PLAYED
                // Never wait longer than this once the play head has passed the audio.
                rising >= 400L -> return PlaybackStatus.PLAYED
            }
        } else if (now > deadline) {
            return if (track.playbackHeadPosition.toUInt().toLong() > 0) PlaybackStatus.BROKEN
            else PlaybackStatus.NOT_STARTED
        }
        sleep.invoke(pollMs)
    }
    return PlaybackStatus.CANCELLED
}

/** Evenly spaced indices into the path, [count] of them, first and last included. */
fun sampleIndices(path: PathBundle, count: Int): IntArray {
    val lats = path.first as DoubleArray
    val step = (lats.size - 1).toDouble() / (count - 1)
    // `minOf` keeps rounding from passing the last index; e.g. 5 points, count 3 gives step 2.0
    // and indices 0, 2, 4. Count must be at least 2, or the step divides by zero.
    return IntArray(count) { minOf((it * step).roundToLong().toInt(), lats.size - 1) }
}

/** At most [maxPoints] evenly spaced points of the path. */
fun downsample(path: PathBundle, maxPoints: Int): ArrayList<GeoPoint> {
    val lats = path.first as DoubleArray
    if (lats.size <= maxPoints) {
        val all = ArrayList<GeoPoint>(lats.size)
        for (i in lats.indices) all.add(path.pointAt(i))
        return all
    }
    val picks = sampleIndices(path, maxPoints)
    val result = ArrayList<GeoPoint>(picks.size)
    for (index in picks) result.add(path.pointAt(index))
    return result
}

/**
 * Builds and starts a navigation session: TTS, location source, controller and session manager. If assembly
 * fails, the coroutine scope is cancelled and the TTS released before the exception is rethrown.
 */
fun startNavigationSession(
    context: Context,
    prepared: RouteProgress,
    variant: Int,
    options: NavSessionOptions,
    sink: MessageSink,
    listener: MessageListener,
    offlineMap: OfflineSession,
    mainHandler: Handler,
    voicePackProvider: VoicePackLoader?,
): NavigationSessionManager {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val holder = ServiceHolder()
    val tts = TtsSpeaker(context, options.voiceLocale, PathBundle(holder, sink, 20, false), voicePackProvider)
    tts.updateText(options.voicePack, options.voiceClips as Map<*, *>)
    try {
        val mgr = createLocationSource(context, prepared.route, options, scope, ActionHandler(2, holder))
        val config = NavigationControllerConfig(
            WaypointAdvanceMode.WaypointAlongAdvancingStep(25.0),
            stepAdvanceOr(
                listOf(
                    stepAdvanceDistanceEntryAndExit(30.toUShort(), 5.toUShort(), 32.toUShort()),
                    stepAdvanceDistanceFromStep(40.toUShort(), 32.toUShort(), DeviationCalculationPolicy.WHILE_ON_ROUTE),
                )
            ),
            stepAdvanceDistanceToEndOfStep(25.toUShort(), 32.toUShort()),
            RouteDeviationTracking.StaticThreshold(30.toUShort(), 25.0),
            CourseFiltering.SNAP_TO_ROUTE,
        )
        val engine = NavigationCore(mgr, config)
        engine.speechObserver = tts
        // A simulated session never blocks on location availability.
        val blocker = if (options.simulate) { { null } } else LocationProvider(context)::blocker

        val mgrResult = NavigationSessionManager(
            engine, tts, scope, sink, listener, CommitProgressReporter(), mainHandler, mgr, blocker, offlineMap, prepared, variant,
        )
        // The holder given earlier to the TTS and action handler is filled only now that the
        // manager exists, and before `start`.
        holder.value = mgrResult
        NavigationSessionManager.startSession(mgrResult, prepared)
        val route = prepared.route
        Log.i("WaylineNav", "session started: v$variant ${route.distance.toInt()} m, ${route.steps.size} steps, " +
                "${route.waypoints.size} waypoints, simulate=${options.simulate}")
        return mgrResult
    } catch (e: Exception) {
        // Stops coroutines already launched in `scope`, such as those of a simulated source,
        // before the failure propagates.
        scope.cancel()
        tts.release()
        throw e
    }
}

/** A [GuidanceListener] that ignores every update; also posts JSON bodies to the backend. */
class NavSupport(@JvmField val mode: Int) : SpeechListener {

    override fun onStatus(status: Status2) {
    }

    override fun onUtterance(text: String) {
    }

    private fun discardUpdate(update: Status2) {
    }

    private fun dropUpdate(update: Status2) {
    }

    /**
     * POSTs [body] as JSON to [endpoint]. Returns the status code and the Retry-After seconds, or nulls for both
     * when an I/O error occurs after the connection is opened.
     */
    fun postJson(endpoint: String, device: String, body: String): ApiResponse {
        // Failures here, and a malformed URL, happen outside the try and propagate to the caller.
        val connection = URL(endpoint).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.connectTimeout = 20000
            connection.readTimeout = 20000
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("X-Wayline-Device", device)
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            // Error statuses such as 4xx come back as codes here; only I/O failures give the null
            // pair.
            val code = connection.responseCode
            // Only the delay-seconds form is parsed; an HTTP-date or missing header yields null.
            val retryAfter = connection.getHeaderField("Retry-After")?.trim()?.toLongOrNull()
            return ApiResponse(code, retryAfter)
        } catch (e: IOException) {
            return ApiResponse(null, null)
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        @JvmField
        val NO_OP = NavSupport(1)

        @JvmField
        val SILENT = NavSupport(2)

        @JvmField
        val DISCARD = NavSupport(6)

        /** The listener of a speaker made only to try a voice: its status and lines go nowhere. */
        @JvmField
        val SPEECH_MODE = NavSupport(7)
    }
}
