/*
 * CameraTaskSupplier stores one argument and, when invoked, runs the branch chosen by kind. This
 * lets one class act as a no-argument function for many call sites: reading holders, restarting
 * uploads and downloads, answering a Flutter channel call, drawing car turn icons and assembling
 * camera quirks. kind and arg are fixed at construction and nothing else is stored, so each call
 * depends only on them and on state reachable through arg. arg is cast inside each branch, so a
 * mismatched kind/arg pair constructs without error and throws ClassCastException only when
 * invoked. Kinds 0 to 25 have their own branches; any other value, negative ones included, falls
 * to the CameraManagerHolder branch.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.os.Build
import android.util.Log
import android.util.Size
import androidx.camera.camera2.compat.quirk.AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk
import androidx.camera.camera2.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.compat.quirk.AfRegionFlipHorizontallyQuirk
import androidx.camera.camera2.compat.quirk.AspectRatioLegacyApi21Quirk
import androidx.camera.camera2.compat.quirk.CamcorderProfileResolutionQuirk
import androidx.camera.camera2.compat.quirk.CameraNoResponseWhenEnablingFlashQuirk
import androidx.camera.camera2.compat.quirk.CaptureSessionStuckQuirk
import androidx.camera.camera2.compat.quirk.CloseCaptureSessionOnVideoQuirk
import androidx.camera.camera2.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk
import androidx.camera.camera2.compat.quirk.FinalizeSessionOnCloseQuirk
import androidx.camera.camera2.compat.quirk.FlashTooSlowQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailWithAutoFlashQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailedForVideoSnapshotQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailedWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFlashNotFireQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureWashedOutImageQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureWithFlashUnderexposureQuirk
import androidx.camera.camera2.compat.quirk.JpegCaptureDownsizingQuirk
import androidx.camera.camera2.compat.quirk.JpegHalCorruptImageQuirk
import androidx.camera.camera2.compat.quirk.PreviewDelayWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.PreviewOrientationIncorrectQuirk
import androidx.camera.camera2.compat.quirk.PreviewStretchWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk
import androidx.camera.camera2.compat.quirk.TemporalNoiseQuirk
import androidx.camera.camera2.compat.quirk.TextureViewIsClosedQuirk
import androidx.camera.camera2.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import androidx.camera.camera2.compat.quirk.UltraWideFlashCaptureUnderexposureQuirk
import androidx.camera.camera2.compat.quirk.YuvImageOnePixelShiftQuirk
import androidx.car.app.model.CarIcon
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.LifecycleOwner
import app.back.BackCallback
import app.back.BackDispatcher
import app.camera.di.CameraDeviceInfo
import app.nav.values.ValueHolder
import app.util.HashCombiner
import app.camera.info.CameraInfoHolder
import app.camera.info.CharacteristicsHolder
import app.camera.manager.CameraManagerHolder
import app.camera.metadata.CameraMetadataWrapper
import app.camera.provider.CameraProvider
import app.camera.quirk.QuirkSource
import app.camera.service.CameraServiceHolder
import app.car.CarBridge
import app.car.MapIcons
import app.car.PlacePreviewScreen
import app.car.PlaceResultHandler
import app.car.PlacesScreen
import app.car.PoiListScreen
import app.car.PoiListScreen2
import app.car.TurnArrow
import app.car.TurnType
import app.concurrent.ExecutorProvider
import app.dispatch.CameraQuirks
import app.dispatch.QuirkSettingsHolder
import app.encoding.ChannelBinder
import app.encoding.Logger
import app.flow.ApiLevelChecker
import app.flow.ChipsetDetector
import app.flow.EmulatorDetector
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import app.lifecycle.LifecycleObserverAdapter
import app.lifecycle.LifecycleOwnerHolder
import app.nav.AudioFocusController
import app.nav.AudioFocusHelper
import app.nav.VoicePlayer
import app.nav.CorridorRegions
import app.nav.ReportUploader
import app.nav.callback.CallbackFunction1
import app.provider.ProviderHolder
import io.flutter.plugin.common.MethodChannel
import app.share.ShareRequest
import java.io.IOException
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

/**
 * Function shared by several call sites; [kind] selects which value
 * [invoke] produces from the captured [arg].
 *
 * @property kind The operation type
 * @property arg Operation-specific argument
 */
class CameraTaskSupplier(
    val kind: Int,
    val arg: Any
) : () -> Any? {

    /**
     * The result is Any?, so each caller must cast it back to what its kind produces. Side-effect
     * branches end with Unit so that every path yields a value. Kind 7 returns null on purpose,
     * and other kinds may pass through nulls from the objects they read.
     */
    override fun invoke(): Any? {
        return when (kind) {
            // Reads the observable at each invocation; nothing is cached between calls.
            0 -> (arg as ValueHolder).observable.get()
            // Returns arg itself after checking that it is a List; the element type is not
            // checked.
            1 -> arg as List<*>
            // Asks the provider for its executor at call time, so a replaced executor is picked up
            // on the next invocation.
            2 -> (arg as ExecutorProvider).executor() as Executor
            3 -> {
                val conn = arg as Http2Connection
                try {
                    // Sends a non-ack HTTP/2 ping frame with fixed payload values through the
                    // connection's writer.
                    conn.writer.ping(false, 2, 0)
                } catch (e: IOException) {
                    // A write failure means the connection can no longer be used, so it is closed
                    // with PROTOCOL_ERROR for both the connection and stream codes, and the
                    // IOException is passed as the cause. The exception is not rethrown, so
                    // callers still get Unit.
                    @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
                    conn.close(ErrorCode.PROTOCOL_ERROR, ErrorCode.PROTOCOL_ERROR, e)
                }
                Unit
            }
            // Returns the ViewModel that androidx lifecycle uses to hold SavedStateHandle
            // instances for this store owner.
            4 -> androidx.lifecycle.SavedStateHandleSupport.getSavedStateHandlesVM(arg as androidx.lifecycle.ViewModelStoreOwner)
            // Builds a new BackCallback bound to the dispatcher on every invocation; no instance
            // is reused.
            5 -> BackCallback(arg as BackDispatcher)
            6 -> {
                val owner: LifecycleOwner = arg as LifecycleOwnerHolder
                // A new adapter is created on each call, so invoking this supplier twice registers
                // two separate observers on the same lifecycle.
                owner.lifecycle.addObserver(LifecycleObserverAdapter(0, owner))
                Unit
            }
            7 -> {
                val controller = arg as AudioFocusController
                // Resolves the "audio" service through the application context rather than the
                // controller's own context.
                val am = controller.context.applicationContext.getSystemService("audio")
                // The type check returns null instead of throwing when the service is missing or
                // is not an AudioManager.
                if (am is AudioManager) am else null
            }
            8 -> {
                val uploader = arg as ReportUploader
                // The flag is reset before uploadPending runs, so anything uploadPending reads or
                // sets during the call starts from false.
                uploader.retryScheduled = false
                uploader.uploadPending()
                Unit
            }
            // Answers the pending Flutter call with a null success. A Flutter Result accepts only
            // one reply, so each supplier built for a Result should be invoked only once.
            9 -> {
                (arg as MethodChannel.Result).success(null)
                Unit
            }
            10 -> {
                val downloader = arg as CorridorRegions
                // Drops the previous cancel token before restarting downloadRegions with 0.0, so
                // the new run does not carry the old token.
                downloader.cancelToken = null
                downloader.downloadRegions(0.0)
                Unit
            }
            // Stops playback on the VoicePlayer passed as arg.
            11 -> {
                (arg as VoicePlayer).stop()
                Unit
            }
            12 -> {
                // focusListener is nullable; when it is null, nothing runs and the branch still
                // returns Unit.
                val ds = (arg as AudioFocusHelper).focusListener
                ds?.invoke()
                Unit
            }
            13 -> {
                // Draws the turn glyph on a 256 by 256 bitmap and wraps it as a CarIcon. Every
                // coordinate is a fixed fraction of 256, for example 235.52 = 0.92 × 256, 115.2 =
                // 0.45 × 256 and 43.52 = 0.17 × 256.
                val tt = arg as TurnArrow
                val iconCache = MapIcons.iconCache
                val leftHand = tt.leftHand
                // ARGB_8888 has an alpha channel and starts fully transparent, so only the drawn
                // shapes show. This is also what lets the CLEAR paint in ARRIVE cut a see-through
                // hole.
                val bmp = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bmp)

                when (tt.kind) {
                    // Passes the heading drawing to MapIcons with x 128, y 235.52, 128, the turn
                    // angle, a 19.2 stroke width and the 256 canvas size.
                    TurnType.ARROW -> MapIcons.drawHeading(canvas, 256f / 2, 235.52f, 128f, tt.angle, 19.2f, -1, 256f)
                    // The U-turn glyph is drawn entirely by MapIcons; leftHand is passed through
                    // unchanged.
                    TurnType.UTURN -> MapIcons.drawTurnIcon(canvas, 256f, leftHand, -1)
                    TurnType.ROUNDABOUT -> {
                        val a = tt.angle
                        val cx = 256f / 2

                        // The ring is centred at (128, 115.2) with radius 43.52. Its 8.96 stroke
                        // is thinner than the 19.2 used for the entry and exit legs.
                        canvas.drawCircle(cx, 115.2f, 43.52f, MapIcons.strokePaint(8.96f, -1275068417))
                        // The entry leg runs up from y 235.52 to 158.72, which is 115.2 + 43.52,
                        // the bottom of the ring, so the leg meets the circle exactly.
                        canvas.drawLine(cx, 235.52f, cx, 158.72f, MapIcons.strokePaint(19.2f, -1))

                        // The angle is measured clockwise from straight up: x adds sin, and y
                        // subtracts cos because canvas y grows downward.
                        val rad = Math.toRadians(a)
                        val innerRadius = 43.52f.toDouble()
                        val x0 = (Math.sin(rad) * innerRadius).toFloat() + cx
                        // For a = 90, sin is 1 and cos is 0, so the exit starts on the ring at
                        // (171.52, 115.2).
                        val y0 = 115.2f - (Math.cos(rad) * innerRadius).toFloat()
                        val outerRadius = 94.72f.toDouble()
                        val x1 = cx + (Math.sin(rad) * outerRadius).toFloat()
                        // With the same a = 90, the exit ends at (222.72, 115.2), which is 94.72
                        // from the centre and points right.
                        val y1 = 115.2f - (Math.cos(rad) * outerRadius).toFloat()
                        canvas.drawLine(x0, y0, x1, y1, MapIcons.strokePaint(19.2f, -1))
                        // The arrow head is placed at the outer end point and uses the same
                        // radians, so it points along the exit line.
                        MapIcons.drawArrowHead(canvas, x1, y1, rad, 49.920002f, -1)

                        // The sweep is 180 − a for right-hand traffic and a + 180 for left-hand
                        // traffic. With a = 90, that gives 90 and 270 respectively. With a = 175
                        // in right-hand traffic it gives 5, which is then clamped up to 10.
                        val angleSign = (if (leftHand) a + 180.0 else 180.0 - a).toFloat()
                        // Keep the exit arc between 10 and 350 degrees
                        val sweepAngle = if (angleSign < 10f) 10f else if (angleSign > 350f) 350f else angleSign
                        // The rect is the ring's bounding box, 71.68 to 158.72 vertically. Start
                        // angle 90 is the bottom of the ring in Android's
                        // clockwise-from-three-o'clock convention, where the entry leg meets it.
                        // Right-hand traffic sweeps negatively: −90 ends at 0, the right side,
                        // matching the exit at a = 90. Left-hand traffic sweeps +270 and ends at
                        // the same point.
                        canvas.drawArc(RectF(cx - 43.52f, 71.67999f, cx + 43.52f, 158.72f), 90f, if (leftHand) sweepAngle else -sweepAngle, false, MapIcons.strokePaint(15.360001f, -1))
                    }
                    TurnType.ARRIVE -> {
                        val cx = 256f / 2
                        val path = Path()
                        // The pin head is a circle of radius 56.32 centred at (128, 102.4).
                        path.addCircle(cx, 102.4f, 56.32f, Path.Direction.CW)
                        path.moveTo(cx - 45.056f, 136.192f)
                        path.lineTo(cx, 235.52f)
                        // The triangle runs from (82.944, 136.192) down to the tip at (128,
                        // 235.52) and back to (173.056, 136.192). It is filled together with the
                        // head as one path.
                        path.lineTo(45.056f + cx, 136.192f)
                        path.close()
                        canvas.drawPath(path, Paint(Paint.ANTI_ALIAS_FLAG).apply {
                            color = -1
                            style = Paint.Style.FILL
                        })
                        canvas.drawCircle(cx, 102.4f, 22.528f, Paint(Paint.ANTI_ALIAS_FLAG).apply {
                            color = 0
                            style = Paint.Style.FILL
                            // CLEAR resets the pixels inside radius 22.528 to transparent instead
                            // of painting over them, which leaves a hole in the pin head; color 0
                            // has no effect under this mode.
                            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                        })
                    }
                }
                // A new bitmap and icon are built on every invocation; nothing here stores them.
                val icon = IconCompat.createWithBitmap(bmp)
                CarIcon.Builder(icon).build()
            }
            14 -> {
                val screen = arg as PlacesScreen
                val handler = PlaceResultHandler(screen, 1)
                // Sends the "places" command with null, 10000L and a CallbackFunction1 built from
                // 17 and a PlaceResultHandler tied to this screen with 1. The branch returns Unit
                // at once, without waiting for the command.
                CarBridge.sendCarCommand("places", null, 10000L, CallbackFunction1(17, handler))
                Unit
            }
            15 -> {
                (arg as PoiListScreen).loaded = false
                Unit
            }
            16 -> {
                (arg as PoiListScreen2).isLoading = false
                Unit
            }
            17 -> {
                // Pops the top screen from the manager that ChannelBinder resolves for the preview
                // screen.
                ChannelBinder.screenManager(arg as PlacePreviewScreen).pop()
                Unit
            }
            18 -> {
                val request = arg as ShareRequest
                val activity: Context? = request.activity as Activity?
                HashCombiner.concat((activity ?: request.context as Context).packageName, ".flutter.share_provider")
            }
            // The non-null cast throws if the "camera" service is missing or of another type,
            // unlike kind 7, which returns null in that case.
            19 -> (arg as CameraServiceHolder).context.getSystemService("camera") as CameraManager
            20 -> {
                val holder = arg as CameraInfoHolder
                // Wraps holder.properties in a new CameraMetadataWrapper on each call.
                CameraMetadataWrapper(holder.properties)
            }
            21 -> {
                // The stream configuration map is required here: a null read from the metadata
                // reader becomes IllegalStateException.
                val holder = arg as CharacteristicsHolder
                (holder.info as MetadataReader).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) ?: throw IllegalStateException("Required value was null.")
            }
            22 -> {
                val sizes: Array<Size>? = (arg as CamcorderProfileResolutionQuirk).streamConfigurationMap.getOutputSizes(34)
                // getOutputSizes returns null for a format that is not an output format, and that
                // case becomes an empty list instead of null.
                val res = if (sizes != null) sizes.asList() else emptyList<Size>()
                // The debug check comes first, so the list is turned into text only when the
                // "CXCP" tag is debug-loggable.
                if (Logger.isDebugLoggable("CXCP")) Log.d("CXCP", "supportedResolutions = $res")
                res
            }
            23 -> {
                // Assembles the camera quirk set. Each quirk is passed to settings.isEnabled
                // together with a device-based condition, and it is added only when isEnabled
                // returns true. The order of the resulting list follows the order of the checks
                // below.
                val evaluator = arg as QuirkSource
                val settingsHolder = QuirkSettingsHolder.instance
                val settings = try {
                    // Blocks until the current settings value is available. Both checked
                    // exceptions become AssertionError, so callers never see them directly.
                    settingsHolder.observable.current().get()
                } catch (e: ExecutionException) {
                    throw AssertionError("Unexpected error in QuirkSettings StateObservable", e)
                } catch (e: InterruptedException) {
                    throw AssertionError("Unexpected error in QuirkSettings StateObservable", e)
                }
                val quirks = ArrayList<Any>()
                // Without camera metadata, none of the lens checks can run, so an empty
                // CameraQuirks is returned. Because run is inline, this return leaves invoke
                // itself.
                val cameraInfo = evaluator.cameraInfo ?: run {
                    if (Logger.isErrorLoggable()) {
                        Log.e("CXCP", "Failed to enable quirks: camera metadata injection failed")
                    }
                    return CameraQuirks(quirks)
                }

                // Several quirks use CameraDeviceInfo.supports(cameraInfo) as their entire device
                // condition; it is called again for each of them.
                if (settings.isEnabled(AeFpsRangeLegacyQuirk::class.java, CameraDeviceInfo.supports(cameraInfo))) {
                    quirks.add(AeFpsRangeLegacyQuirk(cameraInfo))
                }

                // Most vendor checks below match either Build.MANUFACTURER or Build.BRAND,
                // ignoring case.
                val man = Build.MANUFACTURER
                val isSamsungNoLatest = (man.equals("Samsung", ignoreCase = true) || Build.BRAND.equals("Samsung", ignoreCase = true)) && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                // Because && short-circuits, the lens facing is read only when both the vendor and
                // API level below 33 conditions hold.
                val fwdFacing = isSamsungNoLatest && (cameraInfo as MetadataReader).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT
                if (settings.isEnabled(AfRegionFlipHorizontallyQuirk::class.java, fwdFacing)) {
                    quirks.add(AfRegionFlipHorizontallyQuirk())
                }

                CameraDeviceInfo.supports(cameraInfo)
                // This quirk has no device condition and is passed false, so whether it is added
                // rests entirely on the settings. CaptureSessionStuckQuirk and
                // TextureViewIsClosedQuirk are handled the same way.
                if (settings.isEnabled(AspectRatioLegacyApi21Quirk::class.java, false)) {
                    quirks.add(AspectRatioLegacyApi21Quirk())
                }

                if (settings.isEnabled(CamcorderProfileResolutionQuirk::class.java, CameraDeviceInfo.supports(cameraInfo))) {
                    quirks.add(CamcorderProfileResolutionQuirk(evaluator.streamMap))
                }

                // The model is upper-cased with Locale.ROOT, so the match does not depend on the
                // device's default locale. AFFECTED_MODELS therefore needs upper-case entries, and
                // the lens must face back.
                val disableFlash = CameraNoResponseWhenEnablingFlashQuirk.AFFECTED_MODELS.contains(Build.MODEL.uppercase(Locale.ROOT)) && (cameraInfo as MetadataReader).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK
                if (settings.isEnabled(CameraNoResponseWhenEnablingFlashQuirk::class.java, disableFlash)) {
                    quirks.add(CameraNoResponseWhenEnablingFlashQuirk())
                }

                if (settings.isEnabled(CaptureSessionStuckQuirk::class.java, false)) {
                    quirks.add(CaptureSessionStuckQuirk())
                }

                // Passed true, so the device condition is always met; the same holds for
                // FinalizeSessionOnCloseQuirk.
                if (settings.isEnabled(CloseCaptureSessionOnVideoQuirk::class.java, true)) {
                    quirks.add(CloseCaptureSessionOnVideoQuirk())
                }

                if (settings.isEnabled(ConfigureSurfaceToSecondarySessionFailQuirk::class.java, CameraDeviceInfo.supports(cameraInfo))) {
                    quirks.add(ConfigureSurfaceToSecondarySessionFailQuirk())
                }

                if (settings.isEnabled(FinalizeSessionOnCloseQuirk::class.java, true)) {
                    quirks.add(FinalizeSessionOnCloseQuirk())
                }

                // startsWith is called with ignoreCase false, so prefixes must be upper-case to
                // match the upper-cased model. The lens is read only after a prefix matches.
                val lacksFlash = FlashTooSlowQuirk.AFFECTED_MODEL_PREFIXES.any { Build.MODEL.uppercase(Locale.ROOT).startsWith(it, false) && (cameraInfo as MetadataReader).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK }
                if (settings.isEnabled(FlashTooSlowQuirk::class.java, lacksFlash)) {
                    quirks.add(FlashTooSlowQuirk())
                }

                // From here on, several lists are compared against the lower-cased model.
                // Upper-case and lower-case lists are both used, so an entry added to a list must
                // follow that list's casing.
                val autoFlashFail = ImageCaptureFailWithAutoFlashQuirk.AFFECTED_MODELS.contains(Build.MODEL.lowercase(Locale.ROOT)) && (cameraInfo as MetadataReader).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT
                if (settings.isEnabled(ImageCaptureFailWithAutoFlashQuirk::class.java, autoFlashFail)) {
                    quirks.add(ImageCaptureFailWithAutoFlashQuirk())
                }

                val flashOffFrontFail = ImageCaptureFlashNotFireQuirk.AFFECTED_FRONT_MODELS.contains(Build.MODEL.lowercase(Locale.ROOT)) && (cameraInfo as MetadataReader).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT
                val flashOffAlways = ImageCaptureFlashNotFireQuirk.AFFECTED_MODELS.contains(Build.MODEL.lowercase(Locale.ROOT))
                // Either of two cases is enough: a model in the front-only list with a front lens,
                // or a model in AFFECTED_MODELS regardless of lens.
                if (settings.isEnabled(ImageCaptureFlashNotFireQuirk::class.java, flashOffFrontFail || flashOffAlways)) {
                    quirks.add(ImageCaptureFlashNotFireQuirk())
                }

                val flashLight = ImageCaptureWashedOutImageQuirk.AFFECTED_MODELS.contains(Build.MODEL.uppercase(Locale.ROOT)) && (cameraInfo as MetadataReader).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK
                if (settings.isEnabled(ImageCaptureWashedOutImageQuirk::class.java, flashLight)) {
                    quirks.add(ImageCaptureWashedOutImageQuirk())
                }

                val underexFront = ImageCaptureWithFlashUnderexposureQuirk.AFFECTED_MODELS.contains(Build.MODEL.lowercase(Locale.ROOT)) && (cameraInfo as MetadataReader).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK
                if (settings.isEnabled(ImageCaptureWithFlashUnderexposureQuirk::class.java, underexFront)) {
                    quirks.add(ImageCaptureWithFlashUnderexposureQuirk())
                }

                // Matches lower-cased Build.DEVICE rather than MODEL, and the lens is not checked.
                if (settings.isEnabled(JpegHalCorruptImageQuirk::class.java, JpegHalCorruptImageQuirk.AFFECTED_DEVICES.contains(Build.DEVICE.lowercase(Locale.ROOT)))) {
                    quirks.add(JpegHalCorruptImageQuirk())
                }

                val effectiveFlashOff = JpegCaptureDownsizingQuirk.AFFECTED_MODELS.contains(Build.MODEL.lowercase(Locale.ROOT)) && (cameraInfo as MetadataReader).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT
                if (settings.isEnabled(JpegCaptureDownsizingQuirk::class.java, effectiveFlashOff)) {
                    // Adds the shared INSTANCE rather than a new object, unlike the other quirks.
                    quirks.add(JpegCaptureDownsizingQuirk.INSTANCE)
                }

                if (settings.isEnabled(PreviewOrientationIncorrectQuirk::class.java, CameraDeviceInfo.supports(cameraInfo))) {
                    quirks.add(PreviewOrientationIncorrectQuirk())
                }

                if (settings.isEnabled(TextureViewIsClosedQuirk::class.java, false)) {
                    quirks.add(TextureViewIsClosedQuirk())
                }

                // Requires an exact upper-case model match and a front lens.
                val needsTorch = TorchFlashRequiredFor3aUpdateQuirk.AFFECTED_MODELS.any { Build.MODEL.uppercase(Locale.ROOT) == it && (cameraInfo as MetadataReader).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT }
                if (settings.isEnabled(TorchFlashRequiredFor3aUpdateQuirk::class.java, needsTorch)) {
                    quirks.add(TorchFlashRequiredFor3aUpdateQuirk())
                }

                val motoG3 = (man.equals("Motorola", ignoreCase = true) || Build.BRAND.equals("Motorola", ignoreCase = true)) && "MotoG3".equals(Build.MODEL, ignoreCase = true)
                val galaxyS3 = (man.equals("Samsung", ignoreCase = true) || Build.BRAND.equals("Samsung", ignoreCase = true)) && "SM-G532F".equals(Build.MODEL, ignoreCase = true)
                val galaxyJ7 = (man.equals("Samsung", ignoreCase = true) || Build.BRAND.equals("Samsung", ignoreCase = true)) && "SM-J700F".equals(Build.MODEL, ignoreCase = true)
                val galaxyA9 = (man.equals("Samsung", ignoreCase = true) || Build.BRAND.equals("Samsung", ignoreCase = true)) && "SM-A920F".equals(Build.MODEL, ignoreCase = true)
                val galaxyJ4 = (man.equals("Samsung", ignoreCase = true) || Build.BRAND.equals("Samsung", ignoreCase = true)) && "SM-J415F".equals(Build.MODEL, ignoreCase = true)
                val mi5E = (man.equals("Xiaomi", ignoreCase = true) || Build.BRAND.equals("Xiaomi", ignoreCase = true)) && "Mi A1".equals(Build.MODEL, ignoreCase = true)
                // Any one of six vendor-plus-exact-model pairs is enough. The models are compared
                // ignoring case.
                if (settings.isEnabled(YuvImageOnePixelShiftQuirk::class.java, motoG3 || galaxyS3 || galaxyJ7 || galaxyA9 || galaxyJ4 || mi5E)) {
                    quirks.add(YuvImageOnePixelShiftQuirk())
                }

                val huawei = (man.equals("Huawei", ignoreCase = true) || Build.BRAND.equals("Huawei", ignoreCase = true)) && "HUAWEI ALE-L04".equals(Build.MODEL, ignoreCase = true)
                val galaxyS7 = (man.equals("Samsung", ignoreCase = true) || Build.BRAND.equals("Samsung", ignoreCase = true)) && "sm-j320f".equals(Build.MODEL, ignoreCase = true)
                val galaxyNote = (man.equals("Samsung", ignoreCase = true) || Build.BRAND.equals("Samsung", ignoreCase = true)) && "sm-j700f".equals(Build.MODEL, ignoreCase = true)
                val galaxyS9 = (man.equals("Samsung", ignoreCase = true) || Build.BRAND.equals("Samsung", ignoreCase = true)) && "sm-j111f".equals(Build.MODEL, ignoreCase = true)
                val galaxyS20 = (man.equals("Oppo", ignoreCase = true) || Build.BRAND.equals("Oppo", ignoreCase = true)) && "A37F".equals(Build.MODEL, ignoreCase = true)
                val galaxyA04 = (man.equals("Samsung", ignoreCase = true) || Build.BRAND.equals("Samsung", ignoreCase = true)) && "sm-j510fn".equals(Build.MODEL, ignoreCase = true)
                // equals ignores case here too, so the lower-case model literals still match
                // Build.MODEL in any casing.
                if (settings.isEnabled(PreviewStretchWhenVideoCaptureIsBoundQuirk::class.java, huawei || galaxyS7 || galaxyNote || galaxyS9 || galaxyS20 || galaxyA04)) {
                    quirks.add(PreviewStretchWhenVideoCaptureIsBoundQuirk())
                }

                // Matches on vendor alone, with no model or lens condition.
                val slowPreviewStart = man.equals("Huawei", ignoreCase = true) || Build.BRAND.equals("Huawei", ignoreCase = true)
                if (settings.isEnabled(PreviewDelayWhenVideoCaptureIsBoundQuirk::class.java, slowPreviewStart)) {
                    quirks.add(PreviewDelayWhenVideoCaptureIsBoundQuirk())
                }

                // Requires the vendor match and CameraDeviceInfo.supports together.
                val noHdrSamsung = (man.equals("Samsung", ignoreCase = true) || Build.BRAND.equals("Samsung", ignoreCase = true)) && CameraDeviceInfo.supports(cameraInfo)
                if (settings.isEnabled(QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk::class.java, noHdrSamsung)) {
                    quirks.add(QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk())
                }

                val isTitan = ChipsetDetector.isKnownVendor() || ChipsetDetector.isKnownBrand() || ChipsetDetector.isKnownBoard() || ChipsetDetector.isKnownPlatform()
                val pixel4XL = "pixel 4 xl".equals(Build.MODEL, ignoreCase = true) && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
                val motoE5 = (man.equals("Motorola", ignoreCase = true) || Build.BRAND.equals("Motorola", ignoreCase = true)) && "moto e13".equals(Build.MODEL, ignoreCase = true)
                val galaxyTab = (man.equals("Samsung", ignoreCase = true) || Build.BRAND.equals("Samsung", ignoreCase = true)) && ("gta8".equals(Build.DEVICE, ignoreCase = true) || "gta8wifi".equals(Build.DEVICE, ignoreCase = true))
                val galaxyA53 = (man.equals("Samsung", ignoreCase = true) || Build.BRAND.equals("Samsung", ignoreCase = true)) && Build.MODEL.startsWith("SM-A536", false)
                // Any one of these is enough: a ChipsetDetector hit, one model on API 29 exactly,
                // one model, a Build.DEVICE pair, a case-sensitive SM-A536 model prefix, or an
                // emulator.
                if (settings.isEnabled(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk::class.java, isTitan || pixel4XL || motoE5 || galaxyTab || galaxyA53 || EmulatorDetector.isEmulator())) {
                    quirks.add(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk())
                }

                // Requires an exact model, compared ignoring case, and a front lens.
                val hasNoise = "Pixel 8".equals(Build.MODEL, ignoreCase = true) && (cameraInfo as MetadataReader).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT
                if (settings.isEnabled(TemporalNoiseQuirk::class.java, hasNoise)) {
                    quirks.add(TemporalNoiseQuirk())
                }

                // && binds tighter than ||, so the vendor condition applies only to the single
                // named model. A hit in the lower-cased model list, or an emulator, is enough on
                // its own.
                val blockAi = ImageCaptureFailedForVideoSnapshotQuirk.AFFECTED_MODELS.contains(Build.MODEL.lowercase(Locale.ROOT)) || EmulatorDetector.isEmulator() || (man.equals("Huawei", ignoreCase = true) || Build.BRAND.equals("Huawei", ignoreCase = true)) && "FIG-LX1".equals(Build.MODEL, ignoreCase = true)
                if (settings.isEnabled(ImageCaptureFailedForVideoSnapshotQuirk::class.java, blockAi)) {
                    quirks.add(ImageCaptureFailedForVideoSnapshotQuirk())
                }

                // The condition depends only on the API level check; camera metadata is not
                // consulted.
                if (settings.isEnabled(AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk::class.java, ApiLevelChecker.isAffectedApiLevel())) {
                    quirks.add(AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk())
                }

                val uW = UltraWideFlashCaptureUnderexposureQuirk.AFFECTED_MODEL_PREFIXES
                // The prefixes are compared against the lower-cased model, case-sensitively, and
                // the lens must face back.
                val noMultiCamera = uW.any { Build.MODEL.lowercase(Locale.ROOT).startsWith(it, false) && (cameraInfo as MetadataReader).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK }
                if (settings.isEnabled(UltraWideFlashCaptureUnderexposureQuirk::class.java, noMultiCamera)) {
                    quirks.add(UltraWideFlashCaptureUnderexposureQuirk())
                }

                val quirksInstance = CameraQuirks(quirks)
                // Logs a description of the assembled set, and the same instance is returned.
                Logger.debug("CameraQuirks", "camera2 CameraQuirks = ${CameraQuirks.describe(quirksInstance)}")
                quirksInstance
            }
            // Returns whatever the provider's holder currently yields, read anew on each call.
            24 -> (arg as CameraProvider).holder.get()
            // Casts the holder's source to QuirkSource and looks up the
            // UltraWideFlashCaptureUnderexposureQuirk entry in its quirks().
            25 -> ((arg as ProviderHolder).source as QuirkSource).quirks().get(UltraWideFlashCaptureUnderexposureQuirk::class.java)
            else -> (arg as CameraManagerHolder).instance.get()
        }
    }
}
