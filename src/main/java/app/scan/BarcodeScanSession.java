package app.scan;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.Camera;

import app.analysis.AnalysisDispatcher;
import app.camera.config.CameraPipeline;
import app.camera.config.ImageProxy;
import app.nav.OfflineDownloadTask;
import app.nav.TaggedTask;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Ref;

/**
 * The barcode scanner plug-in's session: the analyzer that each camera frame is handed to. A frame
 * goes to the scanner; the codes found are reported to Dart through callback (with the frame as an
 * image when returnImage is set), a failure through errorCallback, and the frame is closed once.
 */
public final class BarcodeScanSession implements AnalysisDispatcher {
    /** Told of the codes of a frame: (codes, image bytes or null, width, height). */
    public final Function4 callback;
    /** Told of a scan that failed, with its message. */
    public final Function1 errorCallback;
    public final BarcodeScanner scanner;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DetectionSpeed detectionSpeed;
    public final long detectionTimeout;
    public final boolean returnImage;
    /** The raw values last reported, sorted; NO_DUPLICATES reports a frame only when they change. */
    public List lastScanned;
    /** The part of the frame codes must lie in, as fractions {left, top, right, bottom}; null for all of it. */
    public List scanWindow;
    /** The camera the frames come from, while one is bound. */
    public Camera camera;
    /** The analysis use case, while one is bound. */
    public CameraPipeline pipeline;
    /** Set while NORMAL speed waits out its detection timeout; frames are dropped meanwhile. */
    public boolean scannerTimeout;

    public BarcodeScanSession(BarcodeScanner scanner, DetectionSpeed detectionSpeed, long detectionTimeout,
            boolean returnImage, Function4 callback, Function1 errorCallback) {
        this.scanner = scanner;
        this.detectionSpeed = detectionSpeed;
        this.detectionTimeout = detectionTimeout;
        this.returnImage = returnImage;
        this.callback = callback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void dispatch(ImageProxy image) {
        Image mediaImage = image.getImage();
        if (mediaImage == null) {
            image.close();
            return;
        }
        if (detectionSpeed == DetectionSpeed.NORMAL) {
            if (scannerTimeout) {
                image.close();
                return;
            }
            scannerTimeout = true;
            handler.postDelayed(new TaggedTask(11, this), detectionTimeout);
        }
        InputImage input = InputImage.fromMediaImage(mediaImage, image.getInfo().getRotationDegrees());
        AtomicBoolean finished = new AtomicBoolean(false);
        Ref.ObjectRef held = new Ref.ObjectRef();
        OfflineDownloadTask onScanned = new OfflineDownloadTask(this, image, input, finished, held, 1);
        scanner.process(input)
                .addOnSuccessListener(onScanned::invoke)
                .addOnFailureListener(e -> {
                    finish(finished, held, image);
                    errorCallback.invoke(e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString());
                });
    }

    /** Closes the frame, and drops the image made of it, the first time only. */
    public static void finish(AtomicBoolean finished, Ref.ObjectRef held, ImageProxy image) {
        if (!finished.compareAndSet(false, true)) {
            return;
        }
        if (held.element instanceof Bitmap) {
            ((Bitmap) held.element).recycle();
        }
        image.close();
    }

    /** Whether the code lies wholly inside the scan window of the upright frame. */
    public static boolean isInScanWindow(List scanWindow, Barcode barcode, ImageProxy image) {
        Rect box = barcode.getBoundingBox();
        if (box == null) {
            return false;
        }
        boolean turned = image.getInfo().getRotationDegrees() % 180 != 0;
        int width = turned ? image.getHeight() : image.getWidth();
        int height = turned ? image.getWidth() : image.getHeight();
        Rect window = new Rect(
                Math.round(((Number) scanWindow.get(0)).floatValue() * width),
                Math.round(((Number) scanWindow.get(1)).floatValue() * height),
                Math.round(((Number) scanWindow.get(2)).floatValue() * width),
                Math.round(((Number) scanWindow.get(3)).floatValue() * height));
        return window.contains(box);
    }
}
