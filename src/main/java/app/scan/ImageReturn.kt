/*
 * Builds a grey ARGB bitmap from the frame's first plane, compresses it to PNG and passes the
 * codes, bytes and bitmap size to the session's callback; the finally block then finishes the
 * frame, which also recycles the bitmap.
 */
package app.scan

import android.graphics.Bitmap
import app.camera.config.ImageProxy
import java.io.ByteArrayOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Hands a frame's codes to the session's callback together with the frame as a PNG image (its
 * luminance, in grey), then finishes the frame.
 */
class ImageReturn(
    private val held: Ref.ObjectRef<Any?>,
    private val image: ImageProxy,
    private val session: BarcodeScanSession,
    private val barcodes: List<Any?>,
    private val finished: AtomicBoolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Without a media image the callback hears nothing of this frame, but the finally
            // block still finishes it.
            val frame = image.image ?: return
            val plane = frame.planes[0]
            val buffer = plane.buffer
            // Pixel i reads row i / width, column i % width, skipping stride padding; with
            // rowStride 704, pixel 641 of a 640-wide frame reads byte 704 + pixelStride.
            val pixels = IntArray(frame.width * frame.height) { i ->
                val y = buffer.get((i / frame.width) * plane.rowStride + (i % frame.width) * plane.pixelStride).toInt() and 0xFF
                (0xFF shl 24) or (y shl 16) or (y shl 8) or y
            }
            val bitmap = Bitmap.createBitmap(pixels, frame.width, frame.height, Bitmap.Config.ARGB_8888)
            // Held before compressing, so finish recycles the bitmap even if compress or the
            // callback throws.
            held.element = bitmap
            val bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
            session.callback.invoke(barcodes, bytes, bitmap.width, bitmap.height)
        } finally {
            BarcodeScanSession.finish(finished, held, image)
        }
    }
}
