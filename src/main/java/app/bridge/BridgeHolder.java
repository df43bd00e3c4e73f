/*
 * Bundles unrelated helpers in one class. The final kind, fixed by each constructor, decides what
 * the untyped slots primary, secondary and extra hold, and methods that cast those slots fail on a
 * holder of another kind. read and fromKeyset turn a stored keyset into a kind-21 holder, whose
 * getPrimitive checks it and wraps a kind-22 primitive set. handleEvent and onUnhandled pass key
 * events through two responders and back to the view tree. showAlert, showToast and dismissAlert
 * drive car notices, setZoomRatio and getCropRegion share a crop region, and encrypt and decrypt
 * use the kind-3 AES key.
 */
package app.bridge;

import com.google.crypto.tink.Aead;
import app.bits.BoundedBuffer;
import app.camera.di.CameraDeviceInfo;
import app.camera.di.ComponentProvider;
import app.camerahooks.CameraEvents;
import app.camerapipe.CameraProperties;
import app.camerapipe.CaptureDefaults;
import app.camerapipe.CaptureTemplates;
import app.camerapipe.GraphConfig;
import app.camerapipe.GraphConfigFactory;
import app.camerapipe.ParameterType;
import app.camerapipe.RequestControl;
import app.camerapipe.SessionCheckBlock;
import app.capture.Collector;
import app.car.AlertDismissClickListener;
import app.car.LocalizedTexts;
import app.characters.CharacterCombiner;
import app.checks.Checks;
import app.compat.EncoderDefaults;
import app.compat.ReceiverRegistry;
import app.core.KeyboardChannel;
import app.core.MetadataReader;
import app.dispatch.GeoJsonWriter;
import app.dispatch.CameraQuirks;
import app.dispatch.CameraTarget;
import app.edges.EdgeKey;
import com.google.firebase.encoders.ObjectEncoder;
import app.encoding.EncoderRegistry;
import app.engine.EngineConfig;
import com.google.crypto.tink.internal.TinkBugException;
import app.executors.Dispatcher;
import app.flows.CallbackQueue;
import androidx.collection.LruCache;
import app.fontres.FontCache;
import app.fontres.FontFamily;
import app.fontres.FontParser;
import app.fontres.TypefaceRunnable;
import app.fonts.FontLoader;
import app.futures.Callback;
import app.futures.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import app.helpers.CompositeHelper;
import app.host.ListenerHost;
import app.host.ProviderChangeReceiver;
import app.ids.CameraTag;
import app.input.EmbedderResponder;
import app.input.InputHost;
import app.input.InputView;
import app.input.KeyEventHandler;
import app.keychannels.KeyEventChannel;
import app.keyhandling.KeyHandlerState;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.MutableSerializationRegistry;
import app.keyregistry.WrapperRegistry;
import app.keyregistry.WrapperSnapshot;
import app.keyresponders.ChannelResponder;
import app.keyresults.ResultHolder;
import com.google.crypto.tink.proto.EncryptedKeyset;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.InsecureSecretKeyAccess;
import com.google.crypto.tink.proto.KeyData.KeyMaterialType;
import com.google.crypto.tink.proto.KeyStatusType;
import com.google.crypto.tink.proto.Keyset;
import com.google.crypto.tink.proto.OutputPrefixType;
import app.keystore.KeystoreHelper;
import app.listeners.Broadcaster;
import app.listeners.Listener;
import app.listeners.PrioritizedListener;
import app.listeners.ReleaseAdapter;
import app.listeners.ReleaseCallback;
import com.google.crypto.tink.internal.MonitoringAnnotations;
import app.navigation.CollectionHolder;
import app.nav.RawFix;
import app.primitives.EntryWrapper;
import app.primitives.KeysetUtil;
import app.primitives.PrimitiveKey;
import app.primitives.PrimitiveRegistry;
import app.primitives.PrimitiveSet;
import app.primitives.PrimitiveWrapper;
import app.primitives.StreamSource;
import app.primitiveset.PrimitiveSetBuilder;
import app.camera.quirk.QuirkSource;
import app.quirksettings.QuirkSettings;
import app.recycler.AdapterCallback;
import app.recycler.RecyclerHolder;
import app.support.ExecutorProvider;
import app.encoding.Logger;
import app.support.ResourceCompat;
import app.support.ThreadChecks;
import app.surface.OutputConfig;
import app.text.GroupValuesList;
import app.text.MatchGroups;
import app.threads.ThreadFactoryImpl;
import app.updates.PooledItem;
import app.util.HashCombiner;
import app.widget.FontCallback;
import app.widget.ProviderHolder;
import app.windowinfo.LayoutInfo;
import app.windowtracking.LayoutListener;
import app.windowtracking.LayoutTracker;
import app.zoom.ZoomControl;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.Looper;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.Size;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.car.app.AppManager;
import androidx.car.app.CarContext;
import androidx.car.app.model.Action;
import androidx.car.app.model.Alert;
import androidx.car.app.model.AlertCallbackDelegateImpl;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.CarText;
import androidx.car.app.CarToast;
import androidx.car.app.model.OnClickDelegateImpl;
import androidx.core.graphics.drawable.IconCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.editing.InputConnectionAdaptor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.editing.TextInputPlugin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Deferred;

import org.xmlpull.v1.XmlPullParserException;

// Multi-purpose holder: `kind` selects which role the three object slots play.
public class BridgeHolder implements EncoderRegistry, ZoomControl, CameraEvents, EventChannel.StreamHandler {
    /**
     * Filled lazily by getInstance with a kind-16 holder; once it is set, getInstance returns this
     * same object.
     */
    public static BridgeHolder sharedInstance;
    /**
     * Selects the role of the holder and is set by every constructor; within this class only
     * toString reads it after construction.
     */
    public final int kind;
    /**
     * The three slots are typed Object and their meaning changes with kind; each method casts them
     * to whatever its kind's constructor stored.
     */
    public Object extra;
    public Object primary;
    public Object secondary;
    /** Kind 8 (the phone notice throttle): the notice last shown, the one held back, and when the last was shown. */
    public Object lastValue;
    public Object pendingValue;
    public Object lastTime;

    /**
     * Sets only kind. All slots stay null and the flag is not kept, so callers such as getInstance
     * fill the slots afterwards.
     */
    public BridgeHolder(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * On first call, builds the shared kind-16 holder. primary gets an engine config with debug
     * and profile off, a new JNI bridge and a cached thread pool whose thread factory numbers from
     * 0. secondary gets a CompositeHelper built with 23, and extra keeps the same pool.
     */
    public static BridgeHolder getInstance() {
        if (sharedInstance == null) {
            CompositeHelper helper = new CompositeHelper(23);
            ThreadFactoryImpl threadFactory = new ThreadFactoryImpl();
            threadFactory.nextId = 0;
            ExecutorService service = Executors.newCachedThreadPool(threadFactory);
            FlutterJNI jni = new FlutterJNI();
            EngineConfig config = new EngineConfig();
            config.debugMode = false;
            config.profileMode = false;
            config.jni = jni;
            config.executor = service;
            BridgeHolder holder = new BridgeHolder(16, false);
            holder.primary = config;
            holder.secondary = helper;
            holder.extra = service;
            sharedInstance = holder;
        }
        return sharedInstance;
    }

    /**
     * Wraps the styled attributes in a kind-12 holder, with no default style resource (last
     * argument 0). The caller reads values through getColorStateList, getDrawable or getFont and
     * must call recycle when done, because a recycled TypedArray may not be read again.
     */
    public static BridgeHolder obtainStyledAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        return new BridgeHolder(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }

    /**
     * Opens an encrypted keyset: it parses the outer message, decrypts its payload with empty
     * associated data, parses the inner keyset and hands it to fromKeyset. The source's stream
     * must be a ByteArrayInputStream or the cast throws. The stream is closed in the finally block
     * even when parsing fails.
     */
    public static final BridgeHolder read(StreamSource source, Aead decrypter) throws IOException, GeneralSecurityException {
        byte[] associatedData = new byte[0];
        ByteArrayInputStream stream = (ByteArrayInputStream) source.stream;
        EncryptedKeyset encryptedKeyset;
        try {
            encryptedKeyset = EncryptedKeyset.parseFrom(stream, ExtensionRegistryLite.getEmptyRegistry());
        } finally {
            stream.close();
        }
        // An empty ciphertext is rejected before any decryption is attempted.
        if (encryptedKeyset.getEncryptedKeyset().size() == 0) {
            throw new GeneralSecurityException("empty keyset");
        }
        Keyset keyset;
        try {
            keyset = Keyset.parseFrom(decrypter.decrypt(encryptedKeyset.getEncryptedKeyset().toByteArray(), associatedData),
                    ExtensionRegistryLite.getEmptyRegistry());
            if (keyset.getKeyCount() <= 0) {
                throw new GeneralSecurityException("empty keyset");
            }
        } catch (InvalidProtocolBufferException e) {
            throw new GeneralSecurityException("invalid keyset, corrupted key material");
        }
        return fromKeyset(keyset);
    }

    // Haversine distance in meters, using the mean Earth diameter.
    public static double distanceMeters(RawFix from, RawFix to) {
        double fromLatitude = from.lat;
        double fromLongitude = from.lng;
        double toLatitude = to.lat;
        double toLongitude = to.lng;
        double fromLatRadians = Math.toRadians(fromLatitude);
        double toLatRadians = Math.toRadians(toLatitude);
        double deltaLngRadians = Math.toRadians(toLongitude - fromLongitude);
        double two = 2;
        // The half-differences feed a = sin²(Δlat/2) + cos(lat1)·cos(lat2)·sin²(Δlng/2), which the
        // next lines build up step by step.
        double halfDeltaLat = (toLatRadians - fromLatRadians) / two;
        double sinHalfLat = Math.sin(halfDeltaLat);
        double latTerm = Math.sin(halfDeltaLat) * sinHalfLat;
        double cosFrom = Math.cos(fromLatRadians);
        double cosProduct = Math.cos(toLatRadians) * cosFrom;
        double halfDeltaLng = deltaLngRadians / two;
        double lngPartial = Math.sin(halfDeltaLng) * cosProduct;
        double a = Math.sin(halfDeltaLng) * lngPartial + latTerm;
        // atan2 yields half the central angle, so multiplying by the diameter gives radius times
        // angle. Two fixes on the equator one degree of longitude apart give a ≈ 7.615e-5, atan2 ≈
        // 0.0087266 and a result of about 111,195 m. Identical fixes give a = 0 and 0 m.
        return Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 1.27420176E07;
    }

    /**
     * Converts each proto key into a parsed key through the global serialization registry, falling
     * back to legacy parsing. It returns a kind-21 holder with the keyset in primary and one list
     * entry per key, in keyset order. getPrimitive relies on that order to pair entries.get(i)
     * with keyset.getKey(i).
     */
    public static final BridgeHolder fromKeyset(Keyset keyset) throws GeneralSecurityException {
        if (keyset.getKeyCount() <= 0) {
            throw new GeneralSecurityException("empty keyset");
        }
        int keyCount = keyset.getKeyCount();
        ArrayList list = new ArrayList<>(keyCount);
        for (Keyset.Key key : (List<Keyset.Key>) keyset.getKeyList()) {
            int keyId = key.getKeyId();
            // RAW keys carry no ID requirement; every other prefix type binds the serialization to
            // the key's own ID.
            Integer idRequirement = key.getOutputPrefixType() == OutputPrefixType.RAW ? null : Integer.valueOf(keyId);
            ProtoKeySerialization serialization;
            try {
                serialization = ProtoKeySerialization.create(key.getKeyData().getTypeUrl(), key.getKeyData().getValue(),
                        key.getKeyData().getKeyMaterialType(), key.getOutputPrefixType(), idRequirement);
            } catch (GeneralSecurityException e) {
                // A failure here is rethrown unchecked as a TinkBugException. Parse failures
                // below, by contrast, only blank the entry.
                throw new TinkBugException("Creating a protokey serialization failed", e);
            }
            try {
                com.google.crypto.tink.Key parsedKey = MutableSerializationRegistry.globalInstance().parseKeyWithLegacyFallback(serialization, InsecureSecretKeyAccess.get());
                KeyStatusType status = key.getStatus();
                // All three known statuses keep the parsed key; getPrimitive later uses only
                // ENABLED ones.
                switch (status) {
                    case ENABLED:
                    case DISABLED:
                    case DESTROYED:
                        {
                            list.add(new EntryWrapper(parsedKey));
                            continue;
                        }
                    default:
                        // This throw sits inside the try, so an unknown status ends in the catch
                        // below and yields a null entry instead of failing the whole keyset.
                        throw new GeneralSecurityException("Unknown key status");
                }
            } catch (GeneralSecurityException e) {
                // A null entry keeps positions aligned; getPrimitive then has only the legacy
                // primitive for that key.
                list.add(null);
            }
        }
        // The holder receives an unmodifiable view of the list.
        List entries = Collections.unmodifiableList(list);
        return new BridgeHolder(keyset, entries);
    }

    /**
     * Kind 5: counts the children currently attached to the wrapped RecyclerView.
     */
    public int getChildCount() {
        return ((RecyclerView) ((RecyclerHolder) primary).view).getChildCount();
    }

    /**
     * Kind 17. An event that onUnhandled put back into the view tree is found in the secondary
     * set, removed and answered false, so the platform handles it normally instead of looping.
     * Otherwise each responder gets the event with its own ResultHolder. All holders share one
     * KeyHandlerState whose pendingCount starts at the number of responders, and true is returned
     * at once; the outcome is settled later through that state. With no responders, the event goes
     * straight to onUnhandled.
     */
    public boolean handleEvent(KeyEvent event) {
        KeyEventHandler[] handlers = (KeyEventHandler[]) primary;
        boolean remove = ((HashSet) secondary).remove(event);
        int index = 0;
        if (remove) {
            return false;
        }
        if (handlers.length > 0) {
            KeyHandlerState state = new KeyHandlerState();
            state.manager = this;
            state.pendingCount = ((KeyEventHandler[]) primary).length;
            state.handled = false;
            state.event = event;
            int length = handlers.length;
            for (; index < length; index++) {
                KeyEventHandler handler = handlers[index];
                ResultHolder holder = new ResultHolder();
                holder.state = state;
                holder.called = false;
                handler.handleEvent(event, holder);
            }
            return true;
        }
        onUnhandled(event);
        return true;
    }

    // Lets the text input consume the event, otherwise redispatches it to the view hierarchy.
    public void onUnhandled(KeyEvent event) {
        HashSet redispatched = (HashSet) secondary;
        InputHost host = (InputHost) extra;
        // Without a host in extra, the event is dropped silently.
        if (host != null) {
            TextInputPlugin textInputPlugin = ((InputView) host).textInputPlugin;
            boolean acceptingText = textInputPlugin.getInputMethodManager().isAcceptingText();
            boolean handled = false;
            // Text editing is tried only while the input method is accepting text and a connection
            // has been created.
            if (acceptingText) {
                InputConnection connection = textInputPlugin.lastInputConnection;
                if (connection != null) {
                    if (connection instanceof InputConnectionAdaptor) {
                        InputConnectionAdaptor adaptor = (InputConnectionAdaptor) connection;
                        SpannableStringBuilder editable = adaptor.editable;
                        // Only key-down events (action 0) are edited here; key-up events are left
                        // unhandled and get redispatched. Key codes 21 and 22 are the left and
                        // right arrows, 19 and 20 are up and down, and shift extends the
                        // selection.
                        if (event.getAction() == 0) {
                            if (event.getKeyCode() == 21) {
                                handled = adaptor.handleHorizontalMovement(true, event.isShiftPressed());
                            } else if (event.getKeyCode() == 22) {
                                handled = adaptor.handleHorizontalMovement(false, event.isShiftPressed());
                            } else if (event.getKeyCode() == 19) {
                                handled = adaptor.handleVerticalMovement(true, event.isShiftPressed());
                            } else if (event.getKeyCode() == 20) {
                                handled = adaptor.handleVerticalMovement(false, event.isShiftPressed());
                            } else {
                                EditorInfo editorInfo;
                                // Enter (66) or numpad Enter (160) in a field without the
                                // multi-line flag (0x20000) runs the field's IME action, taken
                                // from the low 8 bits of imeOptions, instead of typing a newline.
                                if ((event.getKeyCode() == 66 || event.getKeyCode() == 160)
                                        && ((editorInfo = adaptor.editorInfo).inputType & 0x20000) == 0) {
                                    adaptor.performEditorAction(editorInfo.imeOptions & 0xff);
                                    handled = true;
                                } else {
                                    int selectionStart = Selection.getSelectionStart(editable);
                                    int selectionEnd = Selection.getSelectionEnd(editable);
                                    int unicodeChar = event.getUnicodeChar();
                                    // Only a printable key with a valid selection is typed. The
                                    // selection is replaced by the character inside one batch
                                    // edit, and the cursor lands after it. Example: with text
                                    // "abcd", selection 3..1 and key 'x', min is 1, "bc" is
                                    // deleted, "axd" results and the cursor is set to 2.
                                    if (selectionStart >= 0 && selectionEnd >= 0 && unicodeChar != 0) {
                                        int min = Math.min(selectionStart, selectionEnd);
                                        int max = Math.max(selectionStart, selectionEnd);
                                        adaptor.beginBatchEdit();
                                        if (min != max) {
                                            editable.delete(min, max);
                                        }
                                        editable.insert(min, String.valueOf((char) unicodeChar));
                                        int cursor = min + 1;
                                        adaptor.setSelection(cursor, cursor);
                                        adaptor.endBatchEdit();
                                        handled = true;
                                    }
                                }
                            }
                        }
                    } else {
                        // Connections of any other type get the raw event and report whether they
                        // consumed it.
                        handled = connection.sendKeyEvent(event);
                    }
                }
            }
            // The event is recorded before being dispatched from the root view, so handleEvent can
            // spot it coming back and return false. If the set still holds it afterwards, the
            // event never reached handleEvent because some view consumed it. Removing it there
            // keeps the set from growing.
            if (!handled) {
                redispatched.add(event);
                ((InputView) host).getRootView().dispatchKeyEvent(event);
                if (redispatched.remove(event)) {
                    Log.w("KeyboardManager", "A redispatched key event was consumed before reaching KeyboardManager");
                }
            }
        }
    }

    /**
     * Kind 18: records the latest layout per activity and forwards it to that activity's
     * listeners. The WeakHashMap drops entries once an activity is garbage collected, and the lock
     * guards only the map. A layout equal to the stored one returns early, so listeners are not
     * told twice. Listeners run after the lock is released, over the copy-on-write list's
     * snapshot, so a consumer may add or remove listeners without disturbing the loop.
     */
    public void onLayoutChanged(Activity activity, LayoutInfo info) {
        WeakHashMap map = (WeakHashMap) extra;
        Intrinsics.checkNotNullParameter(activity, "activity");
        ReentrantLock lock = (ReentrantLock) secondary;
        lock.lock();
        try {
            if (info.equals((LayoutInfo) map.get(activity))) {
                return;
            }
            map.put(activity, info);
        } finally {
            lock.unlock();
        }
        for (LayoutListener listener : (CopyOnWriteArrayList<LayoutListener>) ((LayoutTracker) ((ProviderHolder) primary).tracker).listeners) {
            // Listeners bound to other activities are skipped; each matching one caches the info
            // before its consumer runs.
            if (!listener.activity.equals(activity)) {
                continue;
            }
            listener.lastInfo = info;
            listener.consumer.accept(info);
        }
    }

    /**
     * Kind 13: shows a car alert with an icon, an optional subtitle and an optional localized OK
     * action. On success it stores alertId in extra so dismissAlert can remove the alert. A
     * non-positive duration throws before anything is shown. A RuntimeException while getting the
     * service, building or showing the alert falls back to a short toast of the title and leaves
     * extra as it was. Exceptions raised before the try still propagate.
     */
    public void showAlert(int alertId, String title, String subtitle, int iconRes, boolean withOk, LocalizedTexts texts,
            long durationMillis) {
        CarContext carContext = (CarContext) primary;
        CarText text = CarText.create(title);
        if (durationMillis <= 0L) {
            throw new IllegalArgumentException("Duration should be a positive number.");
        }
        Alert.Builder builder = new Alert.Builder(alertId, text, durationMillis);
        Objects.requireNonNull(text);
        ArrayList list = new ArrayList<>(2);
        IconCompat compat = IconCompat.createWithResource(carContext, iconRes);
        CarIcon icon = new CarIcon.Builder(compat).build();
        builder.setIcon(icon);
        builder.setCallback(new ComponentProvider(this, alertId, 10));
        // A blank subtitle, including one made only of spaces, is left off.
        if (!StringsKt.isBlank(subtitle)) {
            CarText subtitleText = CarText.create(subtitle);
            Objects.requireNonNull(subtitleText);
            builder.setSubtitle(subtitleText);
        }
        if (withOk) {
            Action.Builder actionBuilder = new Action.Builder();
            actionBuilder.setTitle(CarText.create(texts.localize("ok")));
            actionBuilder.setOnClickListener(new AlertDismissClickListener(this, alertId));
            Action action = actionBuilder.build();
            if (list.size() >= 2) {
                throw new IllegalStateException("Cannot add more than 2 actions.");
            }
            builder.addAction(action);
        }
        try {
            AppManager appManager = (AppManager) carContext.getCarService(AppManager.class);
            Alert alert = builder.build();
            appManager.showAlert(alert);
            extra = alertId;
            return;
        } catch (RuntimeException e) {
            Log.w("RouteGuide", "car alert not shown (" + e + "): toast");
            showToast(title);
            return;
        }
    }

    /**
     * Kind 12: returns the attribute array to the system. After this, getColorStateList,
     * getDrawable and getFont on this holder must not be called.
     */
    public void recycle() {
        ((TypedArray) secondary).recycle();
    }

    /**
     * Kind 4: returns each item to the fixed-size pool in primary and then empties the list. An
     * item already in the pool throws IllegalStateException, which leaves earlier items pooled and
     * the list uncleared. Once the pool array is full, further items are dropped without error.
     * Example: with the pool one slot short of full and three items, the first fills the last slot
     * and the other two are discarded.
     */
    public void recycleOps(ArrayList list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            PooledItem item = (PooledItem) list.get(i);
            ComponentProvider pool = (ComponentProvider) primary;
            Object[] items = (Object[]) pool.items;
            Intrinsics.checkNotNullParameter(item, "instance");
            int count = pool.size;
            for (int j = 0; j < count; j++) {
                // The comparison is by identity, so an equal but distinct object is not treated as
                // a duplicate.
                if (items[j] == item) {
                    throw new IllegalStateException("Already in the pool!");
                }
            }
            int next = pool.size;
            if (next < items.length) {
                items[next] = item;
                next++;
                pool.size = next;
            }
        }
        list.clear();
    }

    /**
     * Kind 13: shows a short car toast unless the text is blank. Null text fails the parameter
     * check. Every error after that, including a missing car context or service, is caught as a
     * Result failure and only logged.
     */
    public void showToast(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        if (!StringsKt.isBlank(text)) {
            Object outcome;
            try {
                CarContext carContext = (CarContext) primary;
                Objects.requireNonNull(carContext);
                AppManager appManager = (AppManager) carContext.getCarService(AppManager.class);
                appManager.showToast(text, CarToast.LENGTH_SHORT);
                outcome = Unit.INSTANCE;
            } catch (Throwable e) {
                outcome = ResultKt.createFailure(e);
            }
            Throwable error = outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null;
            if (error != null) {
                Log.w("RouteGuide", "car toast not shown: " + error);
            }
        }
    }

    /**
     * Kind 13: empties the secondary collection, then dismisses the stored alert if there is one.
     * extra is cleared before the call, so a later call does not retry a failed dismissal; the
     * failure is wrapped and discarded.
     */
    public void dismissAlert() {
        ((CollectionHolder) secondary).items.clear();
        Integer alertId = (Integer) extra;
        if (alertId != null) {
            int id = alertId;
            extra = null;
            try {
                ((AppManager) ((CarContext) primary).getCarService(AppManager.class))
                        .dismissAlert(id);
                return;
            } catch (Throwable e) {
                ResultKt.createFailure(e);
                return;
            }
        }
    }

    /**
     * Kind 15: reads the camera's maximum digital zoom, defaulting to 1.0 when the characteristic
     * is absent.
     */
    @Override
    public float getMaxZoom() {
        CameraDeviceInfo metadata = ((CameraProperties) primary).metadata;
        CameraCharacteristics.Key<Float> key = CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM;
        Intrinsics.checkNotNullExpressionValue(key, "SCALER_AVAILABLE_MAX_DIGITAL_ZOOM");
        Object fallback = 1.0F;
        Object value = ((MetadataReader) metadata).get(key);
        Float maxZoom = (Float) (value != null ? value : fallback);
        float floatValue = maxZoom;
        // A value within two ulps of zero counts as invalid and becomes 1.0. For example, 0.0 has
        // an ulp of about 1.4e-45 and is replaced, while 4.0 has an ulp of about 4.8e-7 and is
        // returned as is.
        if (Math.abs(floatValue) < Math.ulp(Math.abs(floatValue)) * 2.0) {
            if (Logger.isWarningLoggable()) {
                Log.w("CXCP", "Invalid max zoom ratio of " + maxZoom + " detected, defaulting to 1.0f");
            }
            return 1.0F;
        }
        return maxZoom;
    }

    /**
     * Kind 15: turns a zoom ratio into a centred crop of the active array. The crop is remembered
     * in secondary for getCropRegion and set as the crop-region parameter. Example: a 4000x3000
     * array at ratio 2 gives a 2000x1500 crop at left 1000, top 750, that is Rect(1000, 750, 3000,
     * 2250). At ratio 3 the 1333.33 width truncates, so left is 1333 and right is 2666.
     */
    @Override
    public Deferred setZoomRatio(float ratio, RequestControl requestControl) {
        Intrinsics.checkNotNullParameter(requestControl, "requestControl");
        Rect sensorRect = (Rect) extra;
        // A zero ratio would make the crop size infinite, so it is replaced by 1, which crops
        // nothing.
        if (Math.abs(ratio) < Math.ulp(Math.abs(ratio)) * 2.0) {
            if (Logger.isWarningLoggable()) {
                Log.w("CXCP", "ZoomCompat: Invalid zoom ratio of 0.0f passed in, defaulting to 1.0f");
            }
            ratio = 1.0F;
        }
        float cropWidth = sensorRect.width() / ratio;
        float cropHeight = sensorRect.height() / ratio;
        float left = (sensorRect.width() - cropWidth) / 2.0F;
        float top = (sensorRect.height() - cropHeight) / 2.0F;
        Rect cropRegion = (Rect) (secondary = new Rect((int) left, (int) top, (int) (left + cropWidth), (int) (top + cropHeight)));
        CaptureRequest.Key<Rect> key = CaptureRequest.SCALER_CROP_REGION;
        return RequestControl.updateParameters(requestControl, MapsKt.mapOf(new Pair(key, cropRegion)));
    }

    /**
     * Returns the last crop set by setZoomRatio, or the full active array when none has been set
     * yet.
     */
    @Override
    public Rect getCropRegion() {
        Rect rect = (Rect) secondary;
        return rect == null ? (Rect) extra : rect;
    }

    /**
     * The minimum ratio is fixed at 1; no camera data is consulted.
     */
    @Override
    public float getMinZoom() {
        return 1.0F;
    }

    /**
     * Builds a graph configuration for the target from the camera's metadata and quirks, with
     * empty parameter maps. It then blocks the calling thread in runBlocking until
     * SessionCheckBlock reports whether a session with that configuration is supported. primary
     * must hold the device info and extra the quirk source.
     */
    @Override
    public boolean isSessionSupported(CameraTarget target) {
        CaptureDefaults defaults = new CaptureDefaults();
        CaptureTemplates templates = new CaptureTemplates();
        CameraDeviceInfo info = (CameraDeviceInfo) primary;
        String cameraId = ((MetadataReader) info).cameraId;
        CameraTag tag = new CameraTag(cameraId, 7);
        QuirkSource quirkSource = (QuirkSource) extra;
        Collector collector = new Collector();
        CameraQuirks quirks = quirkSource.quirks();
        QuirkSettings settings = new QuirkSettings(quirks);
        Map empty;
        GraphConfig config = new GraphConfigFactory(defaults, templates, tag, quirkSource, collector, settings, info, null, null)
                .create(0, target, true, null, null, empty = MapsKt.emptyMap(), empty);
        SessionCheckBlock block = new SessionCheckBlock(this, config, null);
        try {
            return (Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            // The check was cut short: the interrupt is kept for the caller and no session is vouched for.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * Asks the request control to remove the crop-region key from the DEFAULT parameter type. The
     * crop remembered for getCropRegion is left as it is.
     */
    @Override
    public Deferred resetZoom(RequestControl requestControl) {
        Intrinsics.checkNotNullParameter(requestControl, "requestControl");
        return requestControl.removeParameters(SetsKt.setOf(CaptureRequest.SCALER_CROP_REGION), ParameterType.DEFAULT);
    }

    /**
     * Kind 2: the LinkedHashSet in extra keeps each listener once, so only the first add registers
     * it with the broadcaster, at priority -1.
     */
    public void addListener(Listener listener) {
        if (((LinkedHashSet) extra).add(listener)) {
            ((Broadcaster) secondary).register(this, listener, -1);
        }
    }

    /**
     * Only priorities 0 and 1 are accepted; any other value throws IllegalArgumentException. A
     * listener already present is not registered again, so a later call cannot change its
     * priority.
     */
    public void addPrioritizedListener(PrioritizedListener listener, int priority) {
        if (priority != 1 && priority != 0) {
            String message = HashCombiner.withPrefix(priority, "Unsupported priority value: ");
            throw new IllegalArgumentException(message.toString());
        }
        if (((LinkedHashSet) extra).add(listener)) {
            ((Broadcaster) secondary).register(this, listener, priority);
        }
    }

    // Newest stored fix that is at least 5 seconds older than the given one.
    public RawFix findEarlierFix(RawFix current) {
        ArrayDeque history = (ArrayDeque) extra;
        // Walks from the tail of the deque toward the head, skipping fixes less than 5000 ms
        // before current and returning the first one that is not; null when none qualifies.
        // Example: with elapsed times 1000, 4000 and 8000 and a current fix at 9000, 8000 is 1000
        // ms back and skipped, and 4000 is exactly 5000 ms back and returned.
        ListIterator iterator = history.listIterator(history.getSize());
        while (true) {
            Object candidate;
            if (iterator.hasPrevious()) {
                candidate = iterator.previous();
                RawFix fix = (RawFix) candidate;
                if (current.elapsedMs - fix.elapsedMs < 5000L) {
                    continue;
                }
            } else {
                candidate = null;
            }
            return (RawFix) candidate;
        }
    }

    /**
     * Kind 0: links one output edge of the processor to the input edge. The OutputConfig takes the
     * input resolution and the entry key's crop, rotation and mirroring. It carries the camera
     * object only when the input has a camera transform. The call must run on the main thread, and
     * the output must be open and not yet linked.
     */
    public void linkOutputEdge(SurfaceEdge input, Map.Entry entry) {
        SurfaceEdge output = (SurfaceEdge) entry.getValue();
        Logger.debug("SurfaceProcessorNode", "     -> outputEdge = " + output);
        Size resolution = input.streamSpec.resolution;
        Rect cropRect = ((EdgeKey) entry.getKey()).cropRect;
        GeoJsonWriter camera = input.hasCameraTransform ? (GeoJsonWriter) secondary : null;
        int rotationDegrees = ((EdgeKey) entry.getKey()).rotationDegrees;
        boolean mirroring = ((EdgeKey) entry.getKey()).mirroring;
        OutputConfig config = new OutputConfig(resolution, cropRect, camera, rotationDegrees, mirroring);
        int format = ((EdgeKey) entry.getKey()).format;
        ThreadChecks.checkMainThread();
        output.checkNotClosed();
        Checks.checkState("Consumer can only be linked once.", !output.consumerLinked);
        // The linked flag is set before the asynchronous work starts, so a second call fails even
        // while the first surface is still pending.
        output.consumerLinked = true;
        SettableSurface surface = output.surface;
        // Once the surface future completes, SurfaceOutputFunction runs on the main executor. The
        // outcome of the resulting future is delivered, also on the main executor, to a
        // KeystoreHelper callback bound to this holder and the output.
        ListenableFuture task = Futures.transformAsync(surface.getSurfaceFuture(),
                new SurfaceOutputFunction(output, surface, format, config, null), ExecutorProvider.mainThreadExecutor());
        KeystoreHelper callback = new KeystoreHelper(8, this, output);
        Dispatcher executor = ExecutorProvider.mainThreadExecutor();
        task.addListener(new Callback(0, task, callback), executor);
    }

    /**
     * Kind 2: activates the broadcaster only from state 0, moving it to -1 and recording the
     * active listener; any other state makes the call do nothing. A release callback, when given,
     * is wrapped and posted to the broadcaster's queue.
     */
    public void activate(Listener listener, ReleaseCallback callback) {
        Broadcaster broadcaster = (Broadcaster) secondary;
        if (broadcaster.state == 0) {
            broadcaster.updateState(-1);
            broadcaster.state = -1;
            broadcaster.activeListener = listener;
            if (callback != null) {
                CallbackQueue queue = broadcaster.queue;
                ReleaseAdapter adapter = new ReleaseAdapter(callback);
                queue.post(null, adapter);
            }
        }
    }

    // Output layout: random IV followed by the ciphertext.
    public byte[] encrypt(byte[] input) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        // Kind 3: each call draws a fresh 16-byte IV from the SecureRandom in secondary. It then
        // reinitialises the shared cipher in encrypt mode (1) with the key in extra. With PKCS7
        // padding a 20-byte input becomes 32 bytes of ciphertext, giving 48 bytes of output. An
        // empty input still yields one 16-byte block, 32 bytes in all.
        int ivSize = getIvSize();
        byte[] iv = new byte[ivSize];
        ((SecureRandom) secondary).nextBytes(iv);
        AlgorithmParameterSpec spec = getParameterSpec(iv);
        Cipher cipher = (Cipher) primary;
        cipher.init(1, (Key) extra, spec);
        byte[] encrypted = cipher.doFinal(input);
        byte[] output = new byte[encrypted.length + ivSize];
        System.arraycopy(iv, 0, output, 0, ivSize);
        System.arraycopy(encrypted, 0, output, ivSize, encrypted.length);
        return output;
    }

    /** Kind 3: reads back what encrypt wrote, the IV in front of the ciphertext. */
    public byte[] decrypt(byte[] input) throws GeneralSecurityException {
        // The first 16 bytes become the IV, and only the bytes after them are decrypted. A wrong
        // key or damaged data can surface as a padding error, which is a GeneralSecurityException
        // subclass.
        int ivSize = getIvSize();
        Cipher cipher = (Cipher) primary;
        cipher.init(Cipher.DECRYPT_MODE, (Key) extra, getParameterSpec(java.util.Arrays.copyOf(input, ivSize)));
        return cipher.doFinal(input, ivSize, input.length - ivSize);
    }

    // Only verifies the postponed items; the position is returned unchanged.
    public int adjustPosition(int position, int firstIndex) {
        ArrayList list = (ArrayList) extra;
        int size = list.size();
        // getClass dereferences each item from firstIndex on, so a null in that range throws
        // NullPointerException. The list in extra is the one the kind-4 constructor creates.
        for (; firstIndex < size; firstIndex++) {
            ((PooledItem) list.get(firstIndex)).getClass();
        }
        return position;
    }

    /**
     * Unregisters the receiver set up by onListen when both the context and the receiver are
     * present; extra still holds the receiver afterwards.
     */
    @Override
    public void onCancel(Object arguments) {
        Context context = (Context) secondary;
        if (context != null) {
            ProviderChangeReceiver receiver = (ProviderChangeReceiver) extra;
            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }
        }
    }

    /**
     * Listens for location-provider and provider-changed broadcasts, forwarding them to the sink
     * through a new receiver kept in extra for onCancel. Without a context in secondary, nothing
     * is registered and the stream stays silent.
     */
    @Override
    public void onListen(Object arguments, EventChannel.EventSink sink) {
        if ((Context) secondary == null) {
            return;
        }
        IntentFilter filter = new IntentFilter("android.location.PROVIDERS_CHANGED");
        filter.addAction("android.intent.action.PROVIDER_CHANGED");
        ProviderChangeReceiver receiver = new ProviderChangeReceiver(sink);
        extra = receiver;
        ReceiverRegistry.registerReceiver((Context) secondary, receiver, filter, null);
    }

    /**
     * Name of the SharedPreferences entry in which the kind-3 constructor keeps its wrapped AES
     * key. Changing it makes an existing stored key unreachable, so a new key would be generated.
     */
    public String getAesPreferencesKey() {
        return "VGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK";
    }

    /**
     * AES in CBC mode with PKCS7 padding; its 16-byte block matches getIvSize.
     */
    public Cipher getCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        return Cipher.getInstance("AES/CBC/PKCS7Padding");
    }

    /**
     * Kind 12: when the attribute holds a non-zero resource ID, that resource is loaded through
     * the compat helper. If the helper returns null, or the value is not a resource reference, the
     * array's own getColorStateList is used.
     */
    public ColorStateList getColorStateList(int index) {
        TypedArray array = (TypedArray) secondary;
        if (array.hasValue(index)) {
            int resourceId = array.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList list = ResourceCompat.getColorStateList((Context) primary, resourceId);
                if (list != null) {
                    return list;
                }
            }
        }
        return array.getColorStateList(index);
    }

    /**
     * Kind 10: registers an encoder for the exact class in primary and drops any entry for that
     * class from secondary, so the latest registration wins across the two maps. Returns this for
     * chaining.
     */
    @Override
    public EncoderRegistry registerEncoder(Class type, ObjectEncoder encoder) {
        ((HashMap) primary).put(type, encoder);
        ((HashMap) secondary).remove(type);
        return this;
    }

    /**
     * Kind 12: as in getColorStateList, a resource ID is loaded through the compat helper;
     * otherwise the array's drawable is returned. A null from the helper is returned as is, with
     * no fallback.
     */
    public Drawable getDrawable(int index) {
        TypedArray array = (TypedArray) secondary;
        if (array.hasValue(index)) {
            int resourceId = array.getResourceId(index, 0);
            if (resourceId != 0) {
                return ResourceCompat.getDrawable((Context) primary, resourceId);
            }
        }
        return array.getDrawable(index);
    }

    /**
     * Kind 12: loads the font named by the attribute. It returns null without calling the callback
     * when there is no resource or the context is restricted. A font under "res/" is looked up in
     * a shared cache keyed by resources, ID, path, asset cookie and style. Cache hits and newly
     * loaded font files reach the callback through a post to the main looper, while failures call
     * notifyFailed directly. XML families are parsed, and the result of createFromFamily is
     * returned.
     */
    public Typeface getFont(int index, int style, FontCallback callback) {
        int resourceId = ((TypedArray) secondary).getResourceId(index, 0);
        Typeface typeface = null;
        if (resourceId != 0) {
            // One TypedValue is created on first use and reused from extra on every later call.
            if ((TypedValue) extra == null) {
                extra = new TypedValue();
            }
            Context context = (Context) primary;
            TypedValue value = (TypedValue) extra;
            ThreadLocal tempValue = FontCache.TYPED_VALUE;
            if (!context.isRestricted()) {
                Resources resources = context.getResources();
                resources.getValue(resourceId, value, true);
                CharSequence string = value.string;
                if (string == null) {
                    // A resource that resolves without a string path is not a font. It is reported
                    // as NotFoundException, naming the resource and giving its ID in hex.
                    throw new Resources.NotFoundException("Resource \"" + resources.getResourceName(resourceId) + "\" ("
                            + Integer.toHexString(resourceId) + ") is not a Font: " + value);
                }
                String path = string.toString();
                // Paths outside "res/" fail through the callback, and the method returns null.
                if (!path.startsWith("res/")) {
                    callback.notifyFailed();
                } else {
                    int assetCookie = value.assetCookie;
                    LruCache cache = FontLoader.CACHE;
                    Typeface cached = (Typeface) cache.get(FontLoader.createResourceUid(resources, resourceId, path, assetCookie, style));
                    if (cached != null) {
                        new Handler(Looper.getMainLooper()).post(new TypefaceRunnable(0, callback, cached));
                        typeface = cached;
                    } else {
                        try {
                            if (path.toLowerCase().endsWith(".xml")) {
                                FontFamily family = FontParser.parse(resources.getXml(resourceId), resources);
                                if (family == null) {
                                    Log.e("ResourcesCompat", "Failed to find font-family tag");
                                    callback.notifyFailed();
                                    return typeface;
                                }
                                return FontLoader.createFromFamily(context, family, resources, resourceId, path, value.assetCookie,
                                        style, callback);
                            }
                            int fileAssetCookie = value.assetCookie;
                            Typeface loaded = FontLoader.IMPL.createFromResourcesFontFile(context, resources, resourceId, path, style);
                            if (loaded != null) {
                                // Only successful loads are cached, so a failing font file is
                                // tried again on every call.
                                cache.put(FontLoader.createResourceUid(resources, resourceId, path, fileAssetCookie, style), loaded);
                            }
                            if (loaded != null) {
                                new Handler(Looper.getMainLooper()).post(new TypefaceRunnable(0, callback, loaded));
                            } else {
                                callback.notifyFailed();
                            }
                            return loaded;
                        } catch (XmlPullParserException e) {
                            Log.e("ResourcesCompat", "Failed to parse xml resource ".concat(path), e);
                        } catch (IOException e) {
                            Log.e("ResourcesCompat", "Failed to read xml resource ".concat(path), e);
                        }
                        callback.notifyFailed();
                    }
                }
                return typeface;
            }
        }
        return null;
    }

    /**
     * Kind 5 shows its buffer and the size of the hidden list, kind 21 shows the keyset's summary
     * info, and every other kind gets the default Object text.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 5:
                return ((BoundedBuffer) secondary).toString() + ", hidden list:" + ((ArrayList) extra).size();
            case 21:
                return KeysetUtil.getKeysetInfo((Keyset) primary).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Kind 14: the group-values list is created on the first call and cached in extra, so every
     * call returns the same object, built around this holder.
     */
    public List getGroupValues() {
        if ((GroupValuesList) extra == null) {
            extra = new GroupValuesList(this);
        }
        GroupValuesList values = (GroupValuesList) extra;
        Intrinsics.checkNotNull(values);
        return values;
    }

    /**
     * The AES block size; encrypt and decrypt both rely on it to place and find the IV at the
     * front of the data.
     */
    public int getIvSize() {
        return 16;
    }

    public AlgorithmParameterSpec getParameterSpec(byte[] iv) {
        return new IvParameterSpec(iv);
    }

    /**
     * Kind 21: looks up the registered wrapper for the requested class and validates the keyset.
     * It then builds a set holding, for each ENABLED key, a full primitive from the parsed entry
     * and a legacy primitive from the raw key data. The wrapper's result for a kind-22 holder of
     * that set is returned. Validation runs as a separate loop first, so nothing is built from a
     * keyset that fails a check.
     */
    public Object getPrimitive(Class primitiveClass) throws GeneralSecurityException {
        AtomicReference registryState = PrimitiveRegistry.STATE;
        Class inputClass = null;
        try {
            HashMap wrappers = ((WrapperSnapshot) WrapperRegistry.GLOBAL.snapshot.get()).wrappers;
            if (!wrappers.containsKey(primitiveClass)) {
                throw new GeneralSecurityException(HashCombiner.join("No input primitive class for ", primitiveClass, " available"));
            }
            inputClass = ((PrimitiveWrapper) wrappers.get(primitiveClass)).getInputPrimitiveClass();
        } catch (GeneralSecurityException e) {
            // a missing wrapper is reported below
        }
        if (inputClass == null) {
            throw new GeneralSecurityException("No wrapper found for ".concat(primitiveClass.getName()));
        }
        List entries = (List) secondary;
        Keyset keyset = (Keyset) primary;
        int initToken = KeysetUtil.INIT_TOKEN;
        int primaryKeyId = keyset.getPrimaryKeyId();
        int enabledCount = 0;
        int foundPrimary = 0;
        int allPublic = 1;
        // Only ENABLED keys are checked: each needs key data and a known prefix, and at most one
        // may carry the primary ID.
        for (Keyset.Key key : (List<Keyset.Key>) keyset.getKeyList()) {
            if (key.getStatus() != KeyStatusType.ENABLED) {
                continue;
            }
            if (!key.hasKeyData()) {
                throw new GeneralSecurityException(String.format("key %d has no key data", Integer.valueOf(key.getKeyId())));
            }
            if (key.getOutputPrefixType() == OutputPrefixType.UNKNOWN_PREFIX) {
                throw new GeneralSecurityException(String.format("key %d has unknown prefix", Integer.valueOf(key.getKeyId())));
            }
            if (key.getStatus() == KeyStatusType.UNKNOWN_STATUS) {
                throw new GeneralSecurityException(String.format("key %d has unknown status", Integer.valueOf(key.getKeyId())));
            }
            if (key.getKeyId() == primaryKeyId) {
                if (foundPrimary != 0) {
                    throw new GeneralSecurityException("keyset contains multiple primary keys");
                }
                foundPrimary = 1;
            }
            if (key.getKeyData().getKeyMaterialType() != KeyMaterialType.ASYMMETRIC_PUBLIC) {
                allPublic = 0;
            }
            enabledCount++;
        }
        if (enabledCount == 0) {
            throw new GeneralSecurityException("keyset must contain at least one ENABLED key");
        }
        // A keyset may lack its primary key only when every enabled key is asymmetric public
        // material. For example, two public keys with a primary ID matching neither pass, while a
        // single symmetric key with a wrong primary ID fails.
        if (foundPrimary == 0 && allPublic == 0) {
            throw new GeneralSecurityException("keyset doesn't contain a valid primary key");
        }
        PrimitiveSetBuilder builder = new PrimitiveSetBuilder(inputClass);
        MonitoringAnnotations annotations = (MonitoringAnnotations) extra;
        // The annotations from extra, EMPTY when the holder comes from fromKeyset, are set before
        // any primitive is added.
        if ((ConcurrentHashMap) builder.entries == null) {
            throw new IllegalStateException("setAnnotations cannot be called after build");
        }
        builder.annotations = annotations;
        for (int i = 0; i < keyset.getKeyCount(); i++) {
            Keyset.Key key = keyset.getKey(i);
            if (key.getStatus().equals(KeyStatusType.ENABLED)) {
                Object legacyPrimitive;
                try {
                    KeyData keyData = key.getKeyData();
                    AtomicReference loopState = PrimitiveRegistry.STATE;
                    // The legacy primitive comes from the raw key data. Only the no-key-manager
                    // and unsupported-type messages are tolerated, as a null primitive; any other
                    // error aborts.
                    legacyPrimitive = PrimitiveRegistry.getPrimitiveForData(keyData.getTypeUrl(), keyData.getValue(), inputClass);
                } catch (GeneralSecurityException e) {
                    if (!e.getMessage().contains("No key manager found for key type ")
                            && !e.getMessage().contains(" not supported by key manager of type ")) {
                        throw e;
                    }
                    legacyPrimitive = null;
                }
                Object fullPrimitive;
                // A null entry from fromKeyset, or a failing full-primitive lookup, leaves only
                // the legacy primitive. The key is rejected only when both primitives are null.
                if (entries.get(i) != null) {
                    com.google.crypto.tink.Key parsedKey = ((EntryWrapper) entries.get(i)).entry;
                    try {
                        fullPrimitive = PrimitiveRegistry.getPrimitiveForEntry(parsedKey, inputClass);
                    } catch (GeneralSecurityException e) {
                        fullPrimitive = null;
                    }
                } else {
                    fullPrimitive = null;
                }
                if (fullPrimitive == null && legacyPrimitive == null) {
                    throw new GeneralSecurityException("Unable to get primitive " + inputClass + " for key of type "
                            + key.getKeyData().getTypeUrl());
                }
                // The primary flag is passed as true only for the key whose ID equals the keyset's
                // primary ID.
                if (key.getKeyId() == keyset.getPrimaryKeyId()) {
                    builder.addPrimitive(fullPrimitive, legacyPrimitive, key, true);
                } else {
                    builder.addPrimitive(fullPrimitive, legacyPrimitive, key, false);
                }
            }
        }
        ConcurrentHashMap map = (ConcurrentHashMap) builder.entries;
        if (map == null) {
            throw new IllegalStateException("build cannot be called twice");
        }
        Class setClass;
        BridgeHolder set = new BridgeHolder(map, (PrimitiveSet) builder.primary, (MonitoringAnnotations) builder.annotations,
                setClass = (Class) builder.primitiveClass);
        // Clearing entries marks the builder as built; another build would fail the null check
        // above.
        builder.entries = null;
        AtomicReference wrapState = PrimitiveRegistry.STATE;
        HashMap wrappers = ((WrapperSnapshot) WrapperRegistry.GLOBAL.snapshot.get()).wrappers;
        if (!wrappers.containsKey(primitiveClass)) {
            throw new GeneralSecurityException(HashCombiner.prefixed(primitiveClass, "No wrapper found for "));
        }
        PrimitiveWrapper wrapper = (PrimitiveWrapper) wrappers.get(primitiveClass);
        // The set's primitive class must equal the wrapper's input class, checked in both
        // directions, before wrap is called.
        if (!setClass.equals(wrapper.getInputPrimitiveClass()) || !wrapper.getInputPrimitiveClass().equals(setClass)) {
            throw new GeneralSecurityException("Input primitive type of the wrapper doesn't match the type of primitives in the provided PrimitiveSet");
        }
        return wrapper.wrap(set);
    }

    /**
     * Kind 22: returns the primitives stored under the given output prefix, or an immutable empty
     * list when there are none.
     */
    public List getPrimitivesByPrefix(byte[] prefix) {
        List list = (List) ((ConcurrentMap) primary).get(new PrimitiveKey(prefix));
        if (list != null) {
            return list;
        }
        return Collections.EMPTY_LIST;
    }

    /**
     * Kind 5: returns the view at the given index among the RecyclerView's attached children.
     */
    public View getChildAt(int index) {
        return ((RecyclerView) ((RecyclerHolder) primary).view).getChildAt(index);
    }

    /**
     * Generic constructor that stores the three slots as given under the caller's kind.
     */
    public BridgeHolder(Object primary, Object secondary, Object extra, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.extra = extra;
    }

    /**
     * Kind 3: sets up the AES key for encrypt and decrypt. A wrapped key stored in the
     * FlutterSecureKeyStorage preferences is unwrapped through the keystore helper and used when
     * that succeeds. Otherwise, including when unwrapping fails, a new random 128-bit key is
     * generated and wrapped with the public key of the keystore certificate under the helper's
     * alias. It is stored Base64-encoded, replacing the old entry, so data encrypted under a key
     * that no longer unwraps cannot be read with the new one.
     */
    public BridgeHolder(Context context, KeystoreHelper keystoreHelper) throws Exception {
        kind = 3;
        secondary = new SecureRandom();
        String preferencesKey = getAesPreferencesKey();
        SharedPreferences preferences = context.getSharedPreferences("FlutterSecureKeyStorage", 0);
        SharedPreferences.Editor editor = preferences.edit();
        String wrappedKey = preferences.getString(preferencesKey, null);
        // The cipher is created before the key is resolved, so a missing cipher implementation
        // fails the constructor even when a stored key exists.
        primary = getCipher();
        if (wrappedKey != null) {
            try {
                extra = keystoreHelper.unwrap(Base64.decode(wrappedKey, 0));
                return;
            } catch (Exception e) {
                Log.e("StorageCipher18Impl", "unwrap key failed", e);
            }
        }
        byte[] keyBytes = new byte[16];
        ((SecureRandom) secondary).nextBytes(keyBytes);
        SecretKeySpec spec = new SecretKeySpec(keyBytes, "AES");
        extra = spec;
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        String alias = (String) keystoreHelper.alias;
        Certificate certificate = keyStore.getCertificate(alias);
        // A missing certificate or public key throws after extra already holds the new key, but
        // nothing is written to preferences in that case.
        if (certificate == null) {
            throw new Exception(HashCombiner.concat("No certificate found under alias: ", alias));
        }
        PublicKey publicKey = certificate.getPublicKey();
        if (publicKey == null) {
            throw new Exception(HashCombiner.concat("No key found under alias: ", alias));
        }
        Cipher cipher = keystoreHelper.getWrapCipher();
        // Mode 3 is WRAP_MODE; the helper supplies the wrapping cipher and its parameters.
        cipher.init(3, publicKey, keystoreHelper.getAlgorithmSpec());
        editor.putString(preferencesKey, Base64.encodeToString(cipher.wrap(spec), 0));
        // apply writes the preference asynchronously, so the key is usable in memory at once but
        // reaches storage later.
        editor.apply();
    }

    /**
     * Kind 10 gets two encoder maps and the default object encoder. Every other kind gets only an
     * empty deque in extra, which is the fix history that findEarlierFix walks.
     */
    public BridgeHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 10:
                primary = new HashMap<>();
                secondary = new HashMap<>();
                extra = EncoderDefaults.OBJECT_ENCODER;
                return;
            default:
                extra = new ArrayDeque();
                return;
        }
    }

    /**
     * Kind 5: wraps the recycler holder with a two-slot bounded buffer in secondary and the hidden
     * list in extra, both shown by toString.
     */
    public BridgeHolder(RecyclerHolder holder) {
        kind = 5;
        primary = holder;
        secondary = new BoundedBuffer(2);
        extra = new ArrayList<>();
    }

    /**
     * Kind 13: the car context serves showAlert, showToast and dismissAlert, and dismissAlert
     * empties the collection in secondary.
     */
    public BridgeHolder(CarContext carContext) {
        kind = 13;
        Intrinsics.checkNotNullParameter(carContext, "carContext");
        primary = carContext;
        secondary = new CollectionHolder(1);
    }

    /**
     * Kind 2: the broadcaster in secondary receives registrations and activation, and the set in
     * extra keeps each listener once.
     */
    public BridgeHolder(ListenerHost host) {
        kind = 2;
        primary = host;
        secondary = new Broadcaster();
        new LinkedHashSet<>();
        new LinkedHashSet<>();
        extra = new LinkedHashSet<>();
    }

    /**
     * Kind 9: pack and text must not be null; the list is stored as given.
     */
    public BridgeHolder(String pack, String text, List list) {
        kind = 9;
        Intrinsics.checkNotNullParameter(pack, "pack");
        Intrinsics.checkNotNullParameter(text, "text");
        primary = pack;
        secondary = list;
        extra = text;
    }

    /**
     * Kind 12 holder made by obtainStyledAttributes; extra stays null until getFont needs a
     * TypedValue.
     */
    public BridgeHolder(Context context, TypedArray array) {
        kind = 12;
        primary = context;
        secondary = array;
    }

    /**
     * Kind 4: primary is the item pool that recycleOps fills, and secondary and extra start as
     * empty lists; extra is the list adjustPosition checks.
     */
    public BridgeHolder(AdapterCallback callback) {
        kind = 4;
        primary = new ComponentProvider(30);
        secondary = new ArrayList<>();
        extra = new ArrayList<>();
        new CompositeHelper(this);
    }

    /**
     * Kind 15: the active array size is required, so a camera whose metadata lacks it fails the
     * not-null check here. It becomes the full, unzoomed crop region.
     */
    public BridgeHolder(CameraProperties properties) {
        kind = 15;
        primary = properties;
        CameraDeviceInfo metadata = properties.metadata;
        CameraCharacteristics.Key<Rect> key = CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE;
        Intrinsics.checkNotNullExpressionValue(key, "SENSOR_INFO_ACTIVE_ARRAY_SIZE");
        Object region = ((MetadataReader) metadata).get(key);
        Intrinsics.checkNotNull(region);
        extra = (Rect) region;
    }

    /**
     * Kind 0: linkOutputEdge passes the camera object only for inputs that have a camera
     * transform.
     */
    public BridgeHolder(GeoJsonWriter camera, ProcessorConfig config) {
        kind = 0;
        secondary = camera;
        primary = config;
    }

    /**
     * Kind 17: responders are called in array order, the embedder responder first, then the
     * channel responder with its character combiner. This holder is also set as the handler of a
     * new keyboard channel, which is not kept in a field.
     */
    public BridgeHolder(InputHost host) {
        kind = 17;
        secondary = new HashSet<>();
        extra = host;
        InputView view = (InputView) host;
        BinaryMessenger binaryMessenger = view.getBinaryMessenger();
        EmbedderResponder embedderResponder = new EmbedderResponder(binaryMessenger);
        BinaryMessenger binaryMessenger1 = view.getBinaryMessenger();
        KeyEventChannel keyEventChannel = new KeyEventChannel(binaryMessenger1);
        ChannelResponder channelResponder = new ChannelResponder();
        channelResponder.combiner = new CharacterCombiner();
        channelResponder.channel = keyEventChannel;
        primary = new KeyEventHandler[]{embedderResponder, channelResponder};
        BinaryMessenger binaryMessenger2 = view.getBinaryMessenger();
        new KeyboardChannel(binaryMessenger2).handler = this;
    }

    /**
     * Kind 22, built by getPrimitive: the prefix map, the primary set and the annotations are
     * kept, while the primitive class argument is not stored.
     */
    public BridgeHolder(ConcurrentMap map, PrimitiveSet primarySet, MonitoringAnnotations annotations, Class primitiveClass) {
        kind = 22;
        primary = map;
        secondary = primarySet;
        extra = annotations;
    }

    /**
     * Kind 18: the lock guards the weak activity-to-layout map used by onLayoutChanged.
     */
    public BridgeHolder(ProviderHolder holder) {
        kind = 18;
        primary = holder;
        secondary = new ReentrantLock();
        extra = new WeakHashMap<>();
    }

    /**
     * Kind 14: input is only checked for null, and the match groups are built around this holder.
     */
    public BridgeHolder(Matcher matcher, CharSequence input) {
        kind = 14;
        Intrinsics.checkNotNullParameter(input, "input");
        primary = matcher;
        secondary = new MatchGroups(this);
    }

    /**
     * Kind 21, built by fromKeyset: entries must line up with the keyset's keys by index, and
     * extra starts with empty monitoring annotations for getPrimitive.
     */
    public BridgeHolder(Keyset keyset, List entries) {
        kind = 21;
        primary = keyset;
        secondary = entries;
        extra = MonitoringAnnotations.EMPTY;
    }
}
