package com.dradevo.nav

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import app.camera.config.BooleanProvider
import app.encoding.RouteOptions
import app.encoding.RouteResponseParser
import app.nav.CorridorRegions
import app.nav.LocationProvider
import app.nav.ManufacturerMatcher
import app.nav.NavActionFunction
import app.nav.GpsLossReason
import app.nav.SessionParams
import app.nav.replaceRoute
import app.nav.startNavigationSession
import app.nav.startSession
import app.offline.OfflineSession
import app.session.SessionUpdate
import app.threads.HandlerRef
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The plug-in's turn-by-turn calls: start a guidance session on a route, replace its route, stop
 * it, check whether location is ready, and name the device's brand.
 */
class NavigationCalls(private val plugin: RenvaLixPlugin) {
    /** The pending start or route replacement; a newer call or a stop cancels it. */
    private var pending: Job? = null

    /**
     * The route-corridor downloader that every session of this plug-in holds in turn. Its downloads
     * are held back here; when they may run is the offline packs' concern.
     */
    private var corridor: CorridorRegions? = null

    fun onMethodCall(context: Context, call: MethodCall, result: MethodChannel.Result) {
        try {
            when (call.method) {
                "startNavigation" -> start(context, call.arguments as? Map<*, *>, result)
                "replaceRoute" -> replace(call.arguments as? Map<*, *>, result)
                "stopNavigation" -> stop(call.argument<Boolean>("keepProgress") == true, result)
                "locationReadiness" -> result.success(readiness(context)?.wireName)
                "deviceBrand" -> result.success(ManufacturerMatcher.findBrand()?.let {
                    mapOf("brand" to it.second, "name" to it.third)
                })
                else -> result.notImplemented()
            }
        } catch (e: IllegalArgumentException) {
            result.error("bad_args", e.message, null)
        }
    }

    /**
     * Parses the route off the main thread, starts the guidance service and then the session, and
     * answers with the route's summary (type "started"). A route that does not parse answers
     * start_failed; a stop before the session runs answers cancelled.
     */
    private fun start(context: Context, args: Map<*, *>?, result: MethodChannel.Result) {
        val debuggable = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        val params = RouteOptions.buildSimulation(args, debuggable)
        pending?.cancel()
        pending = plugin.scope.launch {
            val progress = try {
                withContext(Dispatchers.IO) { RouteResponseParser.parseRoute(params.osrmBytes) }
            } catch (e: CancellationException) {
                result.error("cancelled", "stopped before the route was parsed", null)
                throw e
            } catch (e: Exception) {
                result.error("start_failed", e.message ?: e.javaClass.simpleName, null)
                return@launch
            }
            val afterService = object : MethodChannel.Result {
                override fun success(value: Any?) {
                    try {
                        plugin.session?.stop(false)
                        plugin.session = null
                        val session = startNavigationSession(
                            context, progress, params.routeVersion, params.options, plugin.sink,
                            plugin.sink, OfflineSession(corridor(context)), plugin.main, plugin.voice?.packs,
                        )
                        plugin.session = session
                        plugin.keepScreenOn(true)
                        val summary = RouteResponseParser.buildSummary("started", progress.route, params.routeVersion)
                        plugin.sink.dispatch(summary)
                        result.success(summary)
                    } catch (e: Exception) {
                        result.error("start_failed", e.message ?: e.javaClass.simpleName, null)
                    }
                }

                override fun error(code: String, message: String?, details: Any?) = result.error(code, message, details)

                override fun notImplemented() = result.notImplemented()
            }
            startSession(plugin, context, params, afterService)
        }
    }

    /** Swaps a new route into the live session; the route's generation is its routeVersion. */
    private fun replace(args: Map<*, *>?, result: MethodChannel.Result) {
        val map = args ?: emptyMap<Any, Any>()
        val voicePack = map["voicePack"]
        val update = SessionUpdate(
            RouteOptions.readRouteVersion(map), RouteOptions.readOsrmBytes(map), voicePack != null,
            app.nav.VoicePackParser.normalizeVariant(voicePack), RouteOptions.parseVoiceClips(map["voiceClips"]),
        )
        pending?.cancel()
        pending = plugin.scope.launch { replaceRoute(plugin, result, update) }
    }

    /** Ends the session, keeping or clearing its progress, and takes the guidance service down. */
    private fun stop(keepProgress: Boolean, result: MethodChannel.Result) {
        pending?.cancel()
        pending = null
        plugin.session?.let {
            plugin.session = null
            it.stop(keepProgress)
        }
        plugin.cancelArrivalTasks()
        plugin.keepScreenOn(false)
        plugin.onMethodCall(MethodCall("stopSession", null), result)
    }

    /** What keeps location from guidance, or null when nothing does. */
    private fun readiness(context: Context): GpsLossReason? =
        NavActionFunction(0, LocationProvider(context), LocationProvider::class.java, "blocker",
            "blocker()Lapp/nav/GpsLossReason;", 0, 0, 2).invoke() as GpsLossReason?

    /** Whether the phone has no network at all: the corridor is not asked for then. */
    private fun offline(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetwork == null

    private fun corridor(context: Context): CorridorRegions =
        corridor ?: CorridorRegions(CorridorRegions(context), BooleanProvider { offline(context) }, HandlerRef(plugin.main))
            .also { corridor = it }
}
