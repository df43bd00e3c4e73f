/*
 * Returns a value from get(), chosen by the integer type given at construction, and invoke()
 * returns the same thing for callers that treat it as a function. Most types build fresh objects
 * or constants, such as camera surface-combination lists, a random integer, an executor or a map.
 * Others act on shared state: they queue an exit-report upload, mark the car bridge initialized or
 * stop the navigation service. Nothing is cached, so every call repeats its side effect. The
 * resolver constructor ignores its argument and picks type 19, which reads the device's
 * backported-fix bits.
 */
package app.nav.factory

import app.camera.combinations.CombinationTable
import app.camera.impl.ConfigSize
import app.camera.impl.ConfigType
import app.camera.impl.SurfaceCombination
import app.camera.impl.SurfaceConfig
import app.camera.info.CameraInfoHolder
import app.camera.quirks.QuirkRegistry
import app.camera.surfaces.SurfaceConfigFactory
import app.car.CarBridge
import app.compat.BackportedFixResolver
import javax.inject.Provider as Producer
import app.nav.values.ValueHolder
import app.nav.AppExitReporter
import app.nav.NamedDaemonThreadFactory
import app.reporting.ReportState
import app.tasks.QueuedTask

import com.dradevo.nav.NavForegroundService

import android.os.Build
import android.util.Log

import uniffi.ferrostar.UniffiLib

import java.util.BitSet
import java.util.concurrent.Executors

import kotlin.random.Random

class ProviderFactory(@JvmField val type: Int) : Producer<Any>, () -> Any {

    constructor(resolver: BackportedFixResolver) : this(19)

    /** The same value as get(), for callers that hold this as a () -> Any. */
    override fun invoke(): Any = get()

    override fun get(): Any {
        return when (type) {
            0 -> ProvidedValue(0)
            1 -> ValueHolder(1)
            2 -> ProvidedValue(1)
            3 -> QuirkRegistry()
            // nextInt(2147418112) gives 0 to 2147418111, so adding 65536 yields 65536 to
            // 2147483647, which is Int.MAX_VALUE, and the sum never overflows.
            4 -> Random.nextInt(2147418112) + 65536
            5 -> Unit
            6 -> false
            7 -> {
                val uploader = AppExitReporter.getUploader()
                // The task goes to the uploader's own executor; get() returns Unit without waiting
                // for it.
                uploader.executor.execute(QueuedTask(26, uploader))
                Unit
            }
            // Each call creates a new executor, and nothing here shuts it down.
            8 -> Executors.newSingleThreadScheduledExecutor(NamedDaemonThreadFactory(2))
            9 -> mapOf("connected" to true)
            10 -> {
                CarBridge.initialized = true
                Unit
            }
            11 -> {
                val swipedAway = NavForegroundService.keepRunningInCar
                val carConnected = CarBridge.sequence > 0
                // Stops only when keepRunningInCar is set and CarBridge.sequence is zero or below;
                // the flag is cleared first, so a null service instance still leaves it cleared.
                if (swipedAway && !carConnected) {
                    Log.i("RouteGuide", "car gone and the phone app swiped away: guidance ends")
                    NavForegroundService.keepRunningInCar = false
                    NavForegroundService.instance?.stopSelf()
                }
                Unit
            }
            12 -> ReportState()
            13 -> 33554432
            14 -> {
                // Starts with single PRIV surfaces at 1080p and 720p, then appends
                // CombinationTable's combinations for each size pair in the fixed order below.
                val list = ArrayList<SurfaceCombination>()
                val combination = SurfaceCombination()
                val priv = ConfigType.PRIV
                val size1080p = ConfigSize.S1080P_16_9
                val streamUseCase = SurfaceConfig.DEFAULT_STREAM_USE_CASE
                combination.addSurfaceConfig(SurfaceConfigFactory.create(priv, size1080p, streamUseCase))
                list.add(combination)
                val combination720p = SurfaceCombination()
                val size720p = ConfigSize.S720P_16_9
                combination720p.addSurfaceConfig(SurfaceConfigFactory.create(priv, size720p, streamUseCase))
                list.add(combination720p)
                val maximum = ConfigSize.MAXIMUM_16_9
                list.addAll(CombinationTable.forSizes(size1080p, maximum))
                val uhd = ConfigSize.UHD
                list.addAll(CombinationTable.forSizes(size1080p, uhd))
                list.addAll(CombinationTable.forSizes(size1080p, ConfigSize.S1440P_16_9))
                list.addAll(CombinationTable.forSizes(size1080p, size1080p))
                list.addAll(CombinationTable.forSizes(size720p, maximum))
                list.addAll(CombinationTable.forSizes(size720p, uhd))
                list.addAll(CombinationTable.forSizes(size720p, size1080p))
                val maximum4x3 = ConfigSize.MAXIMUM_4_3
                list.addAll(CombinationTable.forSizes(ConfigSize.X_VGA, maximum4x3))
                list.addAll(CombinationTable.forSizes(ConfigSize.S1080P_4_3, maximum4x3))
                list
            }
            15 -> {
                // Builds exactly four combinations, each starting with a PRIV 1080p surface: two
                // 1080p surfaces, 1080p with 1440p, 1080p with UHD, and PRIV, YUV, PRIV all at
                // 1080p.
                val list = ArrayList<SurfaceCombination>()
                val priv = ConfigType.PRIV
                val size1080p = ConfigSize.S1080P_16_9
                val streamUseCase = SurfaceConfig.DEFAULT_STREAM_USE_CASE
                val combination = SurfaceCombination()
                combination.addSurfaceConfig(SurfaceConfigFactory.create(priv, size1080p, streamUseCase))
                combination.addSurfaceConfig(SurfaceConfigFactory.create(priv, size1080p, streamUseCase))
                list.add(combination)
                val combination1440p = SurfaceCombination()
                combination1440p.addSurfaceConfig(SurfaceConfigFactory.create(priv, size1080p, streamUseCase))
                combination1440p.addSurfaceConfig(
                    SurfaceConfigFactory.create(priv, ConfigSize.S1440P_16_9, streamUseCase)
                )
                list.add(combination1440p)
                val combinationUhd = SurfaceCombination()
                combinationUhd.addSurfaceConfig(SurfaceConfigFactory.create(priv, size1080p, streamUseCase))
                combinationUhd.addSurfaceConfig(SurfaceConfigFactory.create(priv, ConfigSize.UHD, streamUseCase))
                list.add(combinationUhd)
                val combinationYuv = SurfaceCombination()
                combinationYuv.addSurfaceConfig(SurfaceConfigFactory.create(priv, size1080p, streamUseCase))
                combinationYuv.addSurfaceConfig(
                    SurfaceConfigFactory.create(ConfigType.YUV, size1080p, streamUseCase)
                )
                combinationYuv.addSurfaceConfig(SurfaceConfigFactory.create(priv, size1080p, streamUseCase))
                list.add(combinationYuv)
                list
            }
            16 -> UniffiLib.a()
            17 -> CameraInfoHolder()
            18 -> Build.BRAND == "google"
            else -> {
                // Reads the device's backported-fix alias bitset and returns the indices of its set bits.
                var aliases = ""
                // SystemProperties is reached by reflection, and any exception, such as a missing
                // class or method, leaves aliases empty.
                try {
                    val systemProperties = Class.forName("android.os.SystemProperties")
                    aliases = systemProperties.getMethod("get", String::class.java, String::class.java)
                        .invoke(
                            systemProperties,
                            "ro.build.backported_fixes.alias_bitset.long_list",
                            ""
                        ) as String
                } catch (e: Exception) {
                    // Property unavailable: no backported fixes are reported.
                }
                // Stops at the first part that is not a long and keeps the parts before it; an
                // empty string gives one empty part, which fails at once, so the list is empty and
                // the result is an empty set.
                val words = buildList {
                    for (part in aliases.split(',')) {
                        try {
                            add(part.toLong())
                        } catch (e: NumberFormatException) {
                            break
                        }
                    }
                }
                // Each long is a 64-bit word, lowest bits first; for example, "5,1" sets bits 0
                // and 2 from the first word and bit 64 from the second.
                val bitSet = BitSet.valueOf(words.toLongArray())
                val size = bitSet.size()
                if (size != 0) {
                    buildSet(size) {
                        var bit = 0
                        // Bit 0 is checked with get() because it may be clear; after it,
                        // nextSetBit jumps ahead, visiting 0, 2 and 64 for "5,1", and returns -1
                        // to end the loop.
                        while (bit >= 0) {
                            if (bitSet.get(bit)) {
                                add(bit)
                            }
                            // Stops before bit + 1 would overflow past Int.MAX_VALUE.
                            if (bit == Int.MAX_VALUE) {
                                break
                            }
                            bit = bitSet.nextSetBit(bit + 1)
                        }
                    }
                } else {
                    emptySet<Int>()
                }
            }
        }
    }
}
