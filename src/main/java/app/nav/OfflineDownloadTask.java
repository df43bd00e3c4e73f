/*
 * Runs one of two callbacks chosen by kind, each reading its five captured values from the fields.
 * Kind 0 receives the stored offline regions. It deletes regions of the same pack under other
 * versions, checks the requested bounds, restarts downloads of regions already saved for this
 * version and creates regions for any style URL not yet covered, all counted by one GraphProvider
 * with a three-minute timeout. Any other kind handles one ML Kit barcode result: it may skip a
 * repeated scan, filters by the scan window, reports the barcodes with the image size and ends the
 * frame through BarcodeScanSession.finish.
 */
package app.nav;

import android.content.Context;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import callbacks.CallbackWrapper;
import app.core.ResultCallback;
import app.encoding.RegionMetadataParser;

import org.json.JSONObject;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineTilePyramidRegionDefinition;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import app.camera.config.ImageProxy;
import app.scan.BarcodeData;
import app.scan.BarcodeScanSession;
import app.scan.DetectionSpeed;
import app.scan.ImageReturn;
import kotlin.text.Charsets;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class OfflineDownloadTask implements Function1 {
    /**
     * 0 selects the offline region download; any other value selects the barcode handler.
     */
    public final int kind;
    /**
     * For kind 0 the five values are pack id, version, bounds list or null, completion
     * CallbackWrapper and OfflineRegionManager; otherwise BarcodeScanSession, ImageProxy,
     * InputImage, AtomicBoolean and Ref.ObjectRef.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public OfflineDownloadTask(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.fifth = obj5;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 0: {
                    String str = (String) this.first;
                    String str2 = (String) this.second;
                    CallbackWrapper callbackProvider = (CallbackWrapper) this.fourth;
                    // The argument is the list of OfflineRegion objects for kind 0 and the
                    // detected Barcode list otherwise.
                    List list = (List) obj;
                    Object updateInput = this.third;
                    OfflineRegionManager offlineRegionManager = (OfflineRegionManager) this.fifth;
                    Context context = offlineRegionManager.context;
                    Intrinsics.checkNotNullParameter(list, "regions");
                    // One parsed key per region in list order, so an index here is also an index
                    // into list; a key may be null.
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        arrayList.add(RegionMetadataParser.parse(((OfflineRegion) it.next()).getMetadata()));
                    }
                    Intrinsics.checkNotNullParameter(str, "id");
                    Intrinsics.checkNotNullParameter(str2, "version");
                    // Indices of regions saved for this pack under another version.
                    ArrayList arrayList2 = new ArrayList();
                    int i2 = 0;
                    for (Object obj2 : arrayList) {
                        int i3 = i2 + 1;
                        // The index only turns negative after counting past Integer.MAX_VALUE.
                        if (i2 < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        RegionKey regionKey = (RegionKey) obj2;
                        Integer num = Integer.valueOf(i2);
                        // An index is kept only for a non-null key with this pack id and a
                        // different version. With id "a" and version "2", a region keyed ("a","1")
                        // is kept, while ("a","2") and ("b","1") are not.
                        if (regionKey == null || !Intrinsics.areEqual(regionKey.id, str) || Intrinsics.areEqual(regionKey.version, str2)) {
                            num = null;
                        }
                        if (num != null) {
                            arrayList2.add(num);
                        }
                        i2 = i3;
                    }
                    Iterator it2 = arrayList2.iterator();
                    while (it2.hasNext()) {
                        OfflineRegion region = (OfflineRegion) list.get(((Number) it2.next()).intValue());
                        ResultCallback resultCallback = new ResultCallback(9);
                        // Sets the region to state 0, MapLibre's inactive state, before deleting
                        // it; the deletes are not awaited before the steps below.
                        region.setDownloadState(0);
                        region.delete(new OfflineDeleteCallback(resultCallback));
                    }
                    LatLngBounds latLngBounds = null;
                    List list2 = (List) updateInput;
                    if (list2 != null) {
                        // The bounds must be exactly four numbers, west, south, east, north, with
                        // west below east and south below north; anything else counts as no
                        // bounds. For example [20, 43, 30, 48] passes, while [30, 43, 20, 48]
                        // fails because 30 is not below 20.
                        if (list2.size() != 4
                                || !(((Number) list2.get(0)).doubleValue() < ((Number) list2.get(2)).doubleValue())
                                || !(((Number) list2.get(1)).doubleValue() < ((Number) list2.get(3)).doubleValue())) {
                            list2 = null;
                        }
                        if (list2 != null) {
                            double west = ((Number) list2.get(0)).doubleValue();
                            double south = ((Number) list2.get(1)).doubleValue();
                            double east = ((Number) list2.get(2)).doubleValue();
                            double north = ((Number) list2.get(3)).doubleValue();
                            Object bounds;
                            try {
                                // LatLngBounds.from takes north, east, south, west; a throw here
                                // also leaves the bounds null.
                                bounds = LatLngBounds.Companion.from(north, east, south, west);
                            } catch (Throwable th) {
                                bounds = ResultKt.createFailure(th);
                            }
                            latLngBounds = (LatLngBounds) (bounds instanceof Result.Failure ? null : bounds);
                        }
                    }
                    // Without bounds no download starts and the callback gets null, though stale
                    // versions were already sent for deletion above.
                    if (latLngBounds != null) {
                        ArrayList arrayList3 = new ArrayList();
                        for (Object obj3 : list) {
                            // Regions whose parsed key equals RegionKey(id, version, true) are the
                            // ones already created for this exact pack version.
                            if (Intrinsics.areEqual(RegionMetadataParser.parse(((OfflineRegion) obj3).getMetadata()), new RegionKey(str, str2, true))) {
                                arrayList3.add(obj3);
                            }
                        }
                        Iterable asIterable2 = CollectionsKt.listOf(new Boolean[]{Boolean.FALSE, Boolean.TRUE});
                        ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(asIterable2, 10));
                        Iterator it3 = asIterable2.iterator();
                        while (it3.hasNext()) {
                            // Two style URLs, from ColorUtil.styleUrl with false and then true.
                            arrayList4.add(ColorUtil.styleUrl(context, ((Boolean) it3.next()).booleanValue(), null));
                        }
                        // Style URLs that no region of this pack covers yet.
                        ArrayList arrayList5 = new ArrayList();
                        for (Object obj4 : arrayList4) {
                            String str3 = (String) obj4;
                            boolean styleDownloaded = false;
                            // A URL counts as covered when any matching region's definition uses
                            // that same style URL.
                            if (!arrayList3.isEmpty()) {
                                Iterator it4 = arrayList3.iterator();
                                while (it4.hasNext()) {
                                    if (Intrinsics.areEqual(((OfflineRegion) it4.next()).getDefinition().getStyleURL(), str3)) {
                                        styleDownloaded = true;
                                        break;
                                    }
                                }
                            }
                            if (!styleDownloaded) {
                                arrayList5.add(obj4);
                            }
                        }
                        Ref.ObjectRef objectRef = new Ref.ObjectRef();
                        // The expected count is missing URLs plus existing regions, which is at
                        // least 1: with no existing region both URLs are missing, giving 2; one
                        // existing region covering one URL gives 1 + 1 = 2. The ObjectRef goes
                        // into the completion wrapper empty and is filled below.
                        GraphProvider graphProvider = new GraphProvider(arrayList5.size() + arrayList3.size(), new CallbackWrapper(objectRef, offlineRegionManager, callbackProvider, 1));
                        TaggedTask timeoutTask = new TaggedTask(0, graphProvider);
                        // Give up after three minutes.
                        offlineRegionManager.handler.postDelayed(timeoutTask, 180000L);
                        // The holder is filled after the timeout is posted and before any download
                        // below starts.
                        objectRef.element = timeoutTask;
                        Iterator it5 = arrayList3.iterator();
                        while (it5.hasNext()) {
                            // Each region already saved for this version is restarted under the
                            // same batch, with the pack id.
                            OfflineRegionManager.startDownload((OfflineRegion) it5.next(), graphProvider, str);
                        }
                        for (Object obj5 : arrayList5) {
                            String str4 = (String) obj5;
                            // Screen density is read for each URL and used as the tile pixel
                            // ratio.
                            float f = context.getResources().getDisplayMetrics().density;
                            OfflineManager companion = OfflineManager.Companion.getInstance(context);
                            // Region metadata is this JSON object, with keys tafi_pack, version
                            // and style, encoded as UTF-8 bytes.
                            String json = new JSONObject().put("tafi_pack", str).put("version", str2).put("style", true).toString();
                            Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
                            byte[] bytes = json.getBytes(Charsets.UTF_8);
                            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                            // The region spans the bounds with minimum and maximum zoom both 0.0.
                            // Creation is asynchronous, and StyleRegionCallback then starts the
                            // download or reports the error to the batch.
                            companion.createOfflineRegion(new OfflineTilePyramidRegionDefinition(str4, latLngBounds, 0.0d, 0.0d, f), bytes, new StyleRegionCallback(offlineRegionManager, graphProvider, str));
                        }
                    } else {
                        callbackProvider.invoke(null);
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    BarcodeScanSession barcodeScanSession = (BarcodeScanSession) this.first;
                    ImageProxy scanFinisher = (ImageProxy) this.second;
                    InputImage inputImage = (InputImage) this.third;
                    AtomicBoolean atomicBoolean = (AtomicBoolean) this.fourth;
                    Ref.ObjectRef objectRef2 = (Ref.ObjectRef) this.fifth;
                    List list3 = (List) obj;
                    try {
                        // In NO_DUPLICATES mode the non-null raw values are sorted and compared
                        // with the last scan, and an identical list ends the frame with no
                        // callback. Frames with "B","A" and then "A","B" both give ["A","B"], so
                        // the second is skipped.
                        if (barcodeScanSession.detectionSpeed == DetectionSpeed.NO_DUPLICATES) {
                            Intrinsics.checkNotNull(list3);
                            ArrayList arrayList7 = new ArrayList();
                            Iterator it7 = list3.iterator();
                            while (it7.hasNext()) {
                                String rawValue = ((Barcode) it7.next()).getRawValue();
                                if (rawValue != null) {
                                    arrayList7.add(rawValue);
                                }
                            }
                            List distinct = CollectionsKt.sorted(arrayList7);
                            if (distinct.equals(barcodeScanSession.lastScanned)) {
                                BarcodeScanSession.finish(atomicBoolean, objectRef2, scanFinisher);
                                return Unit.INSTANCE;
                            }
                            // An empty list is never stored, so a frame with no readable values
                            // does not reset the repeat check.
                            if (!distinct.isEmpty()) {
                                barcodeScanSession.lastScanned = distinct;
                            }
                        }
                        // When scanWindow is null every barcode is kept. Otherwise only barcodes that
                        // isInScanWindow accepts are kept.
                        List list4 = barcodeScanSession.scanWindow;
                        ArrayList arrayList6 = new ArrayList();
                        Iterator it6 = list3.iterator();
                        while (it6.hasNext()) {
                            Barcode barcode = (Barcode) it6.next();
                            if (list4 == null) {
                                Intrinsics.checkNotNull(barcode);
                                arrayList6.add(BarcodeData.toMap(barcode));
                            } else {
                                Intrinsics.checkNotNull(barcode);
                                if (BarcodeScanSession.isInScanWindow(list4, barcode, scanFinisher)) {
                                    arrayList6.add(BarcodeData.toMap(barcode));
                                }
                            }
                        }
                        // With nothing left after filtering, the frame is finished and no callback
                        // fires.
                        if (arrayList6.isEmpty()) {
                            BarcodeScanSession.finish(atomicBoolean, objectRef2, scanFinisher);
                        } else {
                            Camera rotationSource = barcodeScanSession.camera;
                            CameraInfo rotation = rotationSource != null ? rotationSource.getCameraInfo() : null;
                            // True for sensor rotation 0 or 180, or when no camera is bound;
                            // otherwise width and height are swapped. At 90 degrees a 640x480
                            // image is reported as 480 wide and 640 high.
                            boolean z = (rotation != null ? rotation.getSensorRotationDegrees() : 0) % 180 == 0;
                            // Without image return the callback runs on this thread, and finish
                            // runs even if the callback throws.
                            if (!barcodeScanSession.returnImage) {
                                try {
                                    barcodeScanSession.callback.invoke(arrayList6, null, z ? inputImage.getWidth() : inputImage.getHeight(), z ? inputImage.getHeight() : inputImage.getWidth());
                                } finally {
                                    BarcodeScanSession.finish(atomicBoolean, objectRef2, scanFinisher);
                                }
                            } else {
                                CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                                // With image return the work moves to a coroutine on the IO
                                // dispatcher; finish is not called here, and ImageReturn gets the
                                // same flag, holder and proxy.
                                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImageReturn(objectRef2, scanFinisher, barcodeScanSession, arrayList6, atomicBoolean, null));
                            }
                        }
                    } catch (Exception e) {
                        // On any exception finish runs first. Then the localized message, or
                        // toString() when there is none, goes to errorCallback.
                        BarcodeScanSession.finish(atomicBoolean, objectRef2, scanFinisher);
                        Function1 scanErrorReporter = barcodeScanSession.errorCallback;
                        String localizedMessage = e.getLocalizedMessage();
                        if (localizedMessage == null) {
                            localizedMessage = e.toString();
                        }
                        scanErrorReporter.invoke(localizedMessage);
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Errors, and anything thrown in kind 0, escape to here; the barcode branch already
            // catches Exception itself.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
