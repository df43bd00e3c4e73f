/*
 * Checks that a camera frame run through ImageAnalyzer by AnalyzeImageCommand reaches
 * BarcodeScanSession as a report or as a plain close, and that the viewport crop on the handed
 * image is clamped to the frame. Frame is both the platform Image and the app's ImageProxy, and
 * its single luminance plane is filled by qrFrame from a ZXing QR code or left all white. analyze
 * runs each command on the calling thread and blocks on its future. await then idles the main
 * looper until the frame counts a close, and only then do the assertions read the recorded
 * reports.
 */
package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;
import android.os.Looper;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.camera.config.AnalyzeImageCommand;
import app.camera.config.ImageAnalyzer;
import app.camera.config.ImageProxy;
import app.camera.config.Padding;
import app.camera.config.ScanFinisher;
import app.core.ActionDispatcher;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A camera frame handed to the image analyzer reaches the barcode session, whose scanner comes from
 * ActionDispatcher kind 10: the code in it is reported with the frame's size, a frame without one is
 * only closed.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScanTest {
    /**
     * Width, height and row stride of every frame in pixels, so each frame holds 240 × 240 =
     * 57,600 luminance bytes.
     */
    private static final int SIDE = 240;

    /** A grey camera frame: one luminance plane, closed once the analyzer is done with it. */
    static final class Frame extends Image implements ImageProxy {
        /**
         * Counts close() calls, so a test can wait for the analyzer to release the frame and then
         * check it was released exactly once.
         */
        final AtomicInteger closed = new AtomicInteger();
        private final ByteBuffer luminance;

        Frame(byte[] luminance) {
            // ByteBuffer.wrap shares the array rather than copying it, and getPlanes returns this
            // one buffer object every time.
            this.luminance = ByteBuffer.wrap(luminance);
        }

        @Override
        public Padding getInfo() {
            return new Padding(null, 1L, 0, new Matrix(), 0);
        }

        @Override
        public Image getImage() {
            // The frame is its own Image, so the analyzer reads size, format and pixels from the
            // overrides below.
            return this;
        }

        @Override
        public void close() {
            closed.incrementAndGet();
        }

        @Override
        public int getFormat() {
            // Declared YUV_420_888, with getPlanes supplying only the Y plane that carries the
            // grey pixels.
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return SIDE;
        }

        @Override
        public int getHeight() {
            return SIDE;
        }

        @Override
        public long getTimestamp() {
            return 1L;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            // One plane with row stride SIDE and pixel stride 1, so pixel (x, y) is byte y * SIDE
            // + x, the layout qrFrame writes.
            return new Plane[] {new Plane() {
                @Override
                public int getRowStride() {
                    return SIDE;
                }

                @Override
                public int getPixelStride() {
                    return 1;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return luminance;
                }
            }};
        }
    }

    private static byte[] qrFrame(String text) throws Exception {
        // ZXing scales the code's modules, quiet zone included, to fill the whole SIDE × SIDE
        // matrix.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIDE, SIDE);
        byte[] luminance = new byte[SIDE * SIDE];
        for (int y = 0; y < SIDE; y++) {
            for (int x = 0; x < SIDE; x++) {
                // Dark modules become 0 and light ones 255, stored as the byte -1; code.get takes
                // x before y while the array is row-major.
                luminance[y * SIDE + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return luminance;
    }

    private static void analyze(ImageAnalyzer analyzer, Frame frame, BarcodeScanSession session) throws Exception {
        // The command is the resolver CallbackToFutureAdapter calls, and Runnable::run keeps its
        // executor work on this thread; get() blocks until the command completes the future.
        ListenableFuture<Object> handed = CallbackToFutureAdapter.getFuture(
                new AnalyzeImageCommand(analyzer, Runnable::run, frame, new Matrix(), frame, new Rect(), session));
        handed.get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 20 ms sleep and a main-looper idle, about 10 s in all, before the
        // final assertion fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aFrameWithACodeIsReportedAndOneWithoutIsOnlyClosed() throws Exception {
        // ActionDispatcher is invoked with BarcodeScanning.getClient's name and descriptor and
        // kind 10, then given options limited to QR codes; the result is cast to the scanner.
        BarcodeScanner scanner = (BarcodeScanner) new ActionDispatcher(1, null, BarcodeScanning.class, "getClient",
                "getClient(Lcom/google/mlkit/vision/barcode/BarcodeScannerOptions;)Lcom/google/mlkit/vision/barcode/BarcodeScanner;",
                0, 0, 10).invoke(new BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build());
        List<Object[]> reports = new ArrayList<>();
        List<Object> errors = new ArrayList<>();
        // Both callbacks only record: each report as codes, image, width and height, and each
        // error message.
        BarcodeScanSession session = new BarcodeScanSession(scanner, DetectionSpeed.UNRESTRICTED, 0L, false,
                (codes, image, width, height) -> {
                    reports.add(new Object[] {codes, image, width, height});
                    return Unit.INSTANCE;
                },
                message -> {
                    errors.add(message);
                    return Unit.INSTANCE;
                });
        ImageAnalyzer analyzer = new ImageAnalyzer();
        // The attached flag is set directly, with no camera lifecycle involved.
        analyzer.attached = true;
        Frame withCode = new Frame(qrFrame("RLX-TRUCK-42"));
        byte[] white = new byte[SIDE * SIDE];
        // An all-white frame has no dark modules, so there is no code to find in it.
        java.util.Arrays.fill(white, (byte) 255);
        Frame empty = new Frame(white);

        analyze(analyzer, withCode, session);
        // The code frame is closed before the empty one is analyzed, so the first report can only
        // come from it.
        await(() -> withCode.closed.get() > 0);
        analyze(analyzer, empty, session);
        await(() -> empty.closed.get() > 0);

        // Exactly one report: the white frame yields neither a report nor an error and is only
        // closed.
        assertEquals(1, reports.size());
        List<?> codes = (List<?>) reports.get(0)[0];
        assertEquals(1, codes.size());
        Map<?, ?> code = (Map<?, ?>) codes.get(0);
        assertEquals("RLX-TRUCK-42", code.get("rawValue"));
        assertEquals(Barcode.FORMAT_QR_CODE, code.get("format"));
        assertTrue(((List<?>) code.get("corners")).size() >= 3);
        // The report passes null for the image but carries the frame's 240 × 240 size.
        assertNull(reports.get(0)[1]);
        assertEquals(SIDE, reports.get(0)[2]);
        assertEquals(SIDE, reports.get(0)[3]);
        assertEquals(1, withCode.closed.get());
        assertEquals(1, empty.closed.get());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void theViewportCropIsKeptInsideTheFrameOnTheHandedImage() throws Exception {
        ImageAnalyzer analyzer = new ImageAnalyzer();
        analyzer.attached = true;
        Frame frame = new Frame(new byte[SIDE * SIDE]);
        List<ImageProxy> handed = new ArrayList<>();
        // The requested crop (-20, 30, 120, 260) starts 20 px left of the 240 × 240 frame and ends
        // 20 px below it; handed::add receives the image the analyzer passes on.
        CallbackToFutureAdapter.getFuture(new AnalyzeImageCommand(analyzer, Runnable::run, frame, new Matrix(), frame,
                new Rect(-20, 30, SIDE / 2, SIDE + 20), handed::add)).get();

        // Left -20 is clamped to 0 and bottom 260 to 240, while top 30 and right 120 already lie
        // inside and are kept.
        assertEquals(new Rect(0, 30, SIDE / 2, SIDE), ((ScanFinisher) handed.get(0)).cropRect);
    }
}
