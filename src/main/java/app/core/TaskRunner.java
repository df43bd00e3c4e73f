/*
 * Runs one of fourteen deferred actions chosen by tag, each casting first and second to the types
 * its case expects. Tag 0 runs a callback, and tags 1 to 3 and 9 remove registered callbacks. Tags
 * 4 to 6 handle HTTP/2 stream and settings events, and case 5 queues case 6 to report the merged
 * settings. Tag 7 turns route maps into a GeoJSON string and label bitmaps, 8 completes a route
 * request, 10 decodes an audio clip, 11 clears a car registration and 12 checks stream use cases.
 * Any other tag picks a frame-rate range; actions with no value to return give Unit.INSTANCE.
 */
package app.core;

import android.graphics.Paint;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.Range;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.nav.callback.CallbackFunction1;
import app.camera.di.CameraDeviceInfo;
import app.car.CarSession;
import app.car.CarTarget;
import app.encoding.PolylineCodec;
import defaults.StreamDefaults;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import io.flutter.plugin.common.MethodChannel;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import app.nav.BrowseFeeds;
import app.nav.BrowseMapView;
import app.nav.BrowseRoute;
import app.nav.ColorUtil;
import app.nav.GeoPoint;
import app.nav.LabelBadgePainter;
import app.nav.MapFeatureSet;
import app.nav.MarkerPainter2;
import app.nav.NavSupportKt;
import app.nav.StudioClipPlayer;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.http2.Http2Stream;
import okhttp3.internal.http2.Settings;
import okhttp3.internal.platform.Platform;
import app.http2.Http2Access;
import app.runnables.TaggedRunnable;
import session.StreamSession;
import stream.StreamOption;
import stream.StreamSpec;
import app.renvalix.MapCallbacks;
import support.MutablePair;
import app.util.PathBundle;

/**
 * The tag alone decides how invoke casts the two operands, so pairing a tag with operands of the
 * wrong types fails with ClassCastException.
 */
public final class TaskRunner implements Function0 {
   public final int tag;
   public final Object first;
   public final Object second;

   public TaskRunner(int tag, Object first, Object second) {
      this.tag = tag;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke() {
      switch (this.tag) {
         case 0:
            ((CallbackFunction1)this.first).invoke((CallbackArgs)this.second);
            return Unit.INSTANCE;
         case 1:
            ((CameraManager)this.first).unregisterAvailabilityCallback((CameraAvailabilityListener)this.second);
            return Unit.INSTANCE;
         // Unlike case 3, the camera manager comes from the session's cameraManager field rather
         // than from first.
         case 2: {
            CameraSession session = (CameraSession)this.first;
            AvailabilityMonitor monitor = (AvailabilityMonitor)this.second;
            session.cameraManager.unregisterAvailabilityCallback(monitor);
            return Unit.INSTANCE;
         }
         case 3:
            ((CameraManager)this.first).unregisterAvailabilityCallback((AvailabilityMonitor)this.second);
            return Unit.INSTANCE;
         // Hands a new stream to the connection listener. If the listener throws IOException, the
         // failure is logged at level 4 and the stream is closed with PROTOCOL_ERROR. An
         // IOException from that close is dropped.
         case 4: {
            Http2Connection connection = (Http2Connection)this.first;
            Http2Stream stream = (Http2Stream)this.second;
            try {
               connection.getListener$okhttp().onStream(stream);
            } catch (IOException ioe) {
               Platform.Companion.get().log("Http2Connection.Listener failure for " + connection.getConnectionName$okhttp(), 4, ioe);
               try {
                  stream.close(ErrorCode.PROTOCOL_ERROR, ioe);
               } catch (IOException ignored) {
               }
            }
            return Unit.INSTANCE;
         }
         // Applies a peer SETTINGS frame: the stored settings become the old ones overlaid with
         // the received ones, because the second merge wins for keys present in both.
         case 5: {
            Http2Stream[] streams = null;
            Http2Connection.ReaderRunnable reader = (Http2Connection.ReaderRunnable)this.first;
            Settings settings = (Settings)this.second;
            Ref.ObjectRef merged = new Ref.ObjectRef();
            Http2Connection connection = Http2Access.connectionOf(reader);
            long delta;
            // The writer lock is outer and the connection lock inner. The settings are swapped
            // under both locks, and the ack is still written under the writer lock.
            synchronized (connection.getWriter()) {
               synchronized (connection) {
                  Settings old = connection.getPeerSettings();
                  Settings newSettings = new Settings();
                  newSettings.merge(old);
                  newSettings.merge(settings);
                  merged.element = newSettings;
                  // The change in initial window size: an old value of 65535 and a new one of
                  // 131070 give a delta of 65535, and a smaller new value gives a negative delta.
                  delta = (long)newSettings.getInitialWindowSize() - old.getInitialWindowSize();
                  // Streams are copied into an array only when the window changed and some streams
                  // exist, so the loop below works on a snapshot outside the connection lock.
                  if (delta != 0L && !connection.getStreams$okhttp().isEmpty()) {
                     streams = (Http2Stream[])connection.getStreams$okhttp().values().toArray(new Http2Stream[0]);
                  }

                  connection.setPeerSettings((Settings)merged.element);
                  // Reports the change through case 6 on the settings listener queue. merged is
                  // passed by reference, so the listener receives the same Settings object that
                  // was stored.
                  Http2Access.settingsListenerQueue(connection).execute(connection.getConnectionName$okhttp() + " onSettings", 0L, true, new TaskRunner(6, connection, merged));
               }

               try {
                  // If writing the ack fails, the connection is closed with PROTOCOL_ERROR given
                  // for both error codes.
                  connection.getWriter().applyAndAckSettings((Settings)merged.element);
               } catch (IOException e) {
                  ErrorCode code = ErrorCode.PROTOCOL_ERROR;
                  connection.close$okhttp(code, code, e);
               }
            }

            // Grow each open stream's write window and wake writers waiting on it.
            if (streams != null) {
               int count = streams.length;

               for (int index = 0; index < count; ++index) {
                  Http2Stream openStream = streams[index];
                  synchronized (openStream) {
                     // A negative delta shrinks each stream's write limit by the same amount.
                     openStream.setWriteBytesMaximum$okhttp(openStream.getWriteBytesMaximum() + delta);
                     // Only growth wakes threads waiting on the stream, since a shrink frees no
                     // room to write.
                     if (delta > 0L) {
                        openStream.notifyAll();
                     }
                  }
               }
            }

            return Unit.INSTANCE;
         }
         case 6: {
            Http2Connection connection = (Http2Connection)this.first;
            Ref.ObjectRef merged = (Ref.ObjectRef)this.second;
            connection.getListener$okhttp().onSettings(connection, (Settings)merged.element);
            return Unit.INSTANCE;
         }
         // Parses up to 8 route maps and builds a FeatureCollection JSON string plus one label
         // bitmap per labelled route, and returns both with the parsed routes in a MapFeatureSet.
         case 7: {
            BrowseMapView mapView = (BrowseMapView)this.first;
            Object args = this.second;
            List feeds = BrowseFeeds.feeds;
            List rawRoutes;
            // An argument that is not a List yields no routes, which gives the empty collection
            // and no pills.
            if (args instanceof List) {
               rawRoutes = (List)args;
            } else {
               rawRoutes = null;
            }

            List routes;
            if (rawRoutes != null) {
               ArrayList parsed = new ArrayList<>();
               // Budget for the total length of all accepted shapes.
               int bytesLeft = 6291456;

               for (Object it : rawRoutes) {
                  // The loop stops once 8 routes are accepted; skipped entries do not count toward
                  // the 8.
                  if (parsed.size() == 8) {
                     break;
                  }

                  Map raw;
                  // Entries that are not maps, have no non-empty string id or have no usable shape
                  // are skipped silently.
                  if (it instanceof Map) {
                     raw = (Map)it;
                  } else {
                     raw = null;
                  }

                  if (raw != null) {
                     Object idValue = raw.get("id");
                     String routeId;
                     if (idValue instanceof String) {
                        routeId = (String)idValue;
                     } else {
                        routeId = null;
                     }

                     if (routeId != null) {
                        if (routeId.length() <= 0) {
                           routeId = null;
                        }

                        if (routeId != null) {
                           Object shape = raw.get("shape");
                           String points;
                           if (shape instanceof String) {
                              points = (String)shape;
                           } else {
                              points = null;
                           }

                           if (points != null) {
                              // A shape is rejected if it is empty, over 3145728 characters or
                              // longer than the remaining budget. For example, with 4000000 left,
                              // a 3000000 shape passes and leaves 1000000, so a later 2000000
                              // shape is dropped.
                              if (points.length() <= 0 || points.length() > 3145728 || points.length() > bytesLeft) {
                                 points = null;
                              }

                              if (points != null) {
                                 // The budget is charged before decoding, so a shape that then
                                 // fails to decode still uses up its share.
                                 bytesLeft -= points.length();
                                 PathBundle path = PolylineCodec.decode(400000, points);
                                 // A shape that decodes to null, or to a coordinate array shorter
                                 // than 2, is dropped.
                                 if (path != null && ((double[])path.first).length >= 2) {
                                    ArrayList polyline = NavSupportKt.simplify(path, 8000);
                                    Object labelValue = raw.get("label");
                                    String label;
                                    if (labelValue instanceof String) {
                                       label = (String)labelValue;
                                    } else {
                                       label = null;
                                    }

                                    // A missing or non-string label becomes empty, and an empty
                                    // label later means the route gets no pill.
                                    if (label == null) {
                                       label = "";
                                    }

                                    Object selectedValue = raw.get("selected");
                                    Boolean flag;
                                    if (selectedValue instanceof Boolean) {
                                       flag = (Boolean)selectedValue;
                                    } else {
                                       flag = null;
                                    }

                                    // selected is true only when the map holds a Boolean true.
                                    boolean selected = flag != null ? flag.booleanValue() : false;
                                    parsed.add(new BrowseRoute(routeId, label, polyline, selected));
                                 }
                              }
                           }
                        }
                     }
                  }
               }

               routes = parsed;
            } else {
               routes = EmptyList.INSTANCE;
            }

            // Only routes with a non-empty label get a pill bitmap.
            ArrayList labeled = new ArrayList<>();
            Iterator iterator = routes.iterator();

            while (iterator.hasNext()) {
               Object route = iterator.next();
               if (((BrowseRoute)route).label.length() > 0) {
                  labeled.add(route);
               }
            }

            // The map capacity comes from the labelled count, with a floor of 16.
            int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(labeled, 10));
            if (capacity < 16) {
               capacity = 16;
            }

            Map pills = new LinkedHashMap<>(capacity);
            int labeledCount = labeled.size();

            for (int index = 0; index < labeledCount; ++index) {
               BrowseRoute route = (BrowseRoute)labeled.get(index);
               // Pills are keyed by the route id with a fixed prefix, so when two routes share an
               // id the later pill overwrites the earlier one.
               String pillId = "tafi-pill-".concat(route.id);
               MarkerPainter2 factory = mapView.iconFactory;
               String label = route.label;
               boolean isSelected = route.selected;
               boolean isDark = mapView.darkTheme;
               float density = factory.scale;
               int fill;
               // The fill is chosen by selection first and theme second, and -1 is opaque white
               // for an unselected pill on a light theme.
               if (isSelected) {
                  fill = ColorUtil.selectedFill;
               } else if (isDark) {
                  fill = ColorUtil.toColor(2894894);
               } else {
                  fill = -1;
               }

               // The stroke alpha passed is 0.35 for selected, 0.14 for dark and 0.08 for light
               // pills.
               int stroke;
               if (isSelected) {
                  stroke = MarkerPainter2.withAlpha(0.35, -1);
               } else if (isDark) {
                  stroke = MarkerPainter2.withAlpha(0.14, -1);
               } else {
                  stroke = MarkerPainter2.withAlpha(0.08, -16777216);
               }

               int textColor;
               // Text is opaque black (-16777216) only for an unselected pill on a light theme,
               // and white in every other case.
               if (!isSelected && !isDark) {
                  textColor = -16777216;
               } else {
                  textColor = -1;
               }

               // Flag 1 is Paint.ANTI_ALIAS_FLAG, and the 'tnum' feature requests tabular digits.
               Paint paint = new Paint(1);
               paint.setTextSize(15.0F * density);
               paint.setTypeface(MarkerPainter2.boldTypeface(isSelected));
               paint.setColor(textColor);
               paint.setFontFeatureSettings("'tnum'");
               // The width is the text width in density-independent units, rounded up, plus 12 on
               // each side. For example, text measuring 90 px at density 2 gives ceil(45) + 24 =
               // 69.
               float width = (float)Math.ceil(paint.measureText(label) / density) + 12.0F * 2.0F;
               // The bitmap adds a 6-unit margin on each side to both the width and the 30-unit
               // height, so a 69-wide pill renders at 81 by 42.
               pills.put(pillId, factory.renderBitmap(width + 6.0F * 2.0F, 30.0F + 6.0F * 2.0F, new LabelBadgePainter(factory, width, fill, stroke, paint, label)));
            }

            // Features are built for every parsed route in the order partitionByFlag returns, not
            // only for labelled ones.
            ArrayList ordered = BrowseFeeds.partitionByFlag(routes);
            ArrayList features = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ordered, 10));
            int size = ordered.size();

            for (int index = 0; index < size; ++index) {
               BrowseRoute route = (BrowseRoute)ordered.get(index);
               ArrayList coords = route.points;
               ArrayList coordinates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(coords, 10));
               int coordCount = coords.size();

               for (int coordIndex = 0; coordIndex < coordCount; ++coordIndex) {
                  Object coord = coords.get(coordIndex);
                  coordinates.add(NavSupportKt.coordinateOf((GeoPoint)coord));
               }

               Pair[] props = new Pair[2];
               String featureId = route.id;
               // Each line feature carries the route id and its selected flag as properties.
               props[0] = new Pair("id", featureId);
               Boolean featureSelected = route.selected;
               props[1] = new Pair("selected", featureSelected);
               features.add(NavSupportKt.lineStringFeature(coordinates, null, null, MapsKt.mapOf(props)));
            }

            // Null results from lineStringFeature are dropped before joining.
            List nonNullFeatures = CollectionsKt.filterNotNull(features);
            String json;
            // With no features, the empty collection literal is used. Otherwise the features are
            // joined with commas between the same prefix and suffix, with a limit of -1, which
            // means none.
            if (nonNullFeatures.isEmpty()) {
               json = "{\"type\":\"FeatureCollection\",\"features\":[]}";
            } else {
               json = CollectionsKt.joinToString(nonNullFeatures, ",", "{\"type\":\"FeatureCollection\",\"features\":[", "]}", -1, "...", null);
            }

            return new MapFeatureSet(routes, json, pills);
         }
         // Completes one route request: the counter drops, the channel gets a null success, and
         // the routes are fitted only when the view is not disposed, a fit is pending and no
         // requests remain.
         case 8: {
            BrowseMapView mapView = (BrowseMapView)this.first;
            MethodChannel.Result result = (MethodChannel.Result)this.second;
            // The decrement comes before the check, so the last request to finish is the one that
            // triggers the fit.
            mapView.pendingRouteRequests--;
            result.success(null);
            if (!mapView._disposed && mapView.routesPending && mapView.pendingRouteRequests == 0) {
               mapView.fitRoutes();
            }

            return Unit.INSTANCE;
         }
         case 9:
            ((Handler)this.first).removeCallbacks((TaggedRunnable)this.second);
            return Unit.INSTANCE;
         // Decodes the first audio track of the asset into a PCM clip. It returns null if the
         // asset does not open, has no audio track or no mime type, or decodeToStream gives no
         // output format. It also returns null if any Exception occurs, which is logged as a
         // warning.
         case 10: {
            StudioClipPlayer player = (StudioClipPlayer)this.first;
            String id = (String)this.second;
            MediaExtractor extractor = new MediaExtractor();
            MediaCodec codec = null;
            Object clip = null;
            try {
               if (player.openAsset(extractor, id)) {
                  // Scans track indexes 0 up to getTrackCount() minus 1 for the first mime type
                  // starting with "audio/", compared case-sensitively.
                  Iterator tracks = RangesKt.until(0, extractor.getTrackCount()).iterator();

                  Object audioTrack;
                  while (true) {
                     if (!tracks.hasNext()) {
                        audioTrack = null;
                        break;
                     }

                     audioTrack = tracks.next();
                     String it = extractor.getTrackFormat(((Number)audioTrack).intValue()).getString("mime");
                     if (it != null && StringsKt.startsWith(it, "audio/", false)) {
                        break;
                     }
                  }

                  Integer track = (Integer)audioTrack;
                  if (track != null) {
                     extractor.selectTrack(track);
                     MediaFormat fmt = extractor.getTrackFormat(track);
                     String mime = fmt.getString("mime");
                     if (mime != null) {
                        codec = MediaCodec.createDecoderByType(mime);
                        codec.configure(fmt, null, null, 0);
                        codec.start();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        MediaFormat outFormat = StudioClipPlayer.decodeToStream(codec, extractor, out);
                        if (outFormat != null) {
                           clip = StudioClipPlayer.createPcmClip(outFormat, out.toByteArray());
                        }
                     }
                  }
               }
            } catch (Exception e) {
               Log.w("RenvaLix", "studio clip " + id + " not decoded: " + e);
            } finally {
               // Cleanup runs on every path, in order: codec stop, codec release, then extractor
               // release. Each step has its own guard, so one failure does not skip the rest, and
               // the failures are wrapped and discarded.
               if (codec != null) {
                  try {
                     codec.stop();
                  } catch (Throwable t) {
                     ResultKt.createFailure(t);
                  }

                  try {
                     codec.release();
                  } catch (Throwable t) {
                     ResultKt.createFailure(t);
                  }
               }

               try {
                  extractor.release();
               } catch (Throwable t) {
                  ResultKt.createFailure(t);
               }
            }

            return clip;
         }
         // Clears the session's registration only if it is still this same object by identity, so
         // a stale task leaves a newer registration untouched.
         case 11: {
            CarSession carSession = (CarSession)this.first;
            MutablePair registration = (MutablePair)this.second;
            if (carSession.registration == registration) {
               carSession.registration = null;
               CarTarget vehicleTarget = (CarTarget)registration.second;
               if (vehicleTarget != null) {
                  ((MapCallbacks)registration.first).invoke(vehicleTarget);
               }

               // The target is cleared after the callback whether or not one was present.
               registration.second = null;
            }

            return Unit.INSTANCE;
         }
         // Reports whether every requested stream use case appears in the camera's list of
         // available stream use cases.
         case 12: {
            StreamSession session = (StreamSession)this.first;
            List specs = (List)this.second;
            StreamOption defaultOption = StreamDefaults.option;
            CameraDeviceInfo metadata = session.cameraMetadata;
            // The answer is false before API 33, and also when the list is null or empty.
            if (Build.VERSION.SDK_INT >= 33) {
               CameraCharacteristics.Key key = CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES;
               long[] useCases = (long[])((MetadataReader)metadata).get(key);
               if (useCases != null && useCases.length != 0) {
                  HashSet supported = new HashSet<>();

                  for (long useCase : useCases) {
                     supported.add(useCase);
                  }

                  Iterator iterator = specs.iterator();

                  while (iterator.hasNext()) {
                     // The first unsupported spec returns false at once, and an empty spec list
                     // returns true.
                     if (!supported.contains(((StreamSpec)iterator.next()).useCase.id())) {
                        return false;
                     }
                  }

                  return true;
               }
            }

            return false;
         }
         // Among the device's AE target FPS ranges, picks the one whose upper bound is 30 and
         // whose lower bound is lowest, or null if no range qualifies.
         default: {
            CameraDeviceInfo metadata = (CameraDeviceInfo)this.first;
            CameraCharacteristics.Key key = CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES;
            Range[] ranges = (Range[])((MetadataReader)metadata).get(key);
            Range best = null;
            if (ranges != null && ranges.length != 0) {
               for (Range candidate : ranges) {
                  Integer upper = (Integer)candidate.getUpper();
                  Integer lower = (Integer)candidate.getLower();
                  // Bounds of 1000 and above are divided by 1000.
                  if (((Number)candidate.getUpper()).intValue() >= 1000) {
                     // For example, a range of 15000 to 30000 becomes 15 to 30, while a range of
                     // 15 to 30 is left as it is.
                     upper = ((Number)candidate.getUpper()).intValue() / 1000;
                  }

                  if (((Number)candidate.getLower()).intValue() >= 1000) {
                     lower = ((Number)candidate.getLower()).intValue() / 1000;
                  }

                  Range scaled = new Range<>(lower, upper);
                  Integer scaledUpper = (Integer)scaled.getUpper();
                  // Because the comparison is strict, a tie keeps the first range seen.
                  if (scaledUpper != null && scaledUpper.intValue() == 30
                        && (best == null || ((Number)scaled.getLower()).intValue() < ((Number)best.getLower()).intValue())) {
                     best = scaled;
                  }
               }
            }

            return best;
         }
      }
   }
}
