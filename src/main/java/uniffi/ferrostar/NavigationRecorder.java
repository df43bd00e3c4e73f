/*
 * Wraps a native navigation recorder, reached through a long handle. It receives the same
 * navigation events as an observer and can hand back what it recorded, either as a list of
 * NavigationRecordingEvent values or as a JSON string. Instances made from a route and a
 * NavigationControllerConfig build the native object first and then register it with the cleaner.
 * Every native call reserves a slot in callCounter, clones the handle, makes the UniffiLib call,
 * checks its status and releases the slot. destroy or close drops the object's own count, and the
 * last release runs UniffiCleanAction to free the native recorder.
 */
package uniffi.ferrostar;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class NavigationRecorder implements Disposable, AutoCloseable, NavigationRecorderInterface, NavigationObserver {
    public static final Companion Companion = new Companion(null);
    /**
     * Native handle; 0 means the instance came from the NoHandle constructor and has no native
     * recorder.
     */
    private final long handle;
    /**
     * Null only for NoHandle instances; otherwise it is tied to a UniffiCleanAction for this
     * handle.
     */
    private final UniffiCleaner.Cleanable cleanable;
    /**
     * Ensures the object's own count is given up once, however many times destroy or close is
     * called.
     */
    private final AtomicBoolean wasDestroyed = new AtomicBoolean(false);
    /**
     * Starts at 1 for the object itself plus one per in-flight call. The native recorder is freed
     * only when this reaches 0, so a destroy during a running call defers freeing until that call
     * finishes.
     */
    private final AtomicLong callCounter = new AtomicLong(1);

    /**
     * Frees the native recorder; it keeps only the handle value and no reference back to the
     * wrapper.
     */
    public static final class UniffiCleanAction implements Runnable {
        private final long handle;

        public UniffiCleanAction(long handle) {
            this.handle = handle;
        }

        @Override
        public void run() {
            // Nothing to free for a NoHandle instance.
            if (this.handle == 0) {
                return;
            }
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_ferrostar_fn_free_navigationrecorder(this.handle, status);
            FerrostarKt.uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, status);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * Adopts an existing handle; the UniffiWithHandle marker just picks this overload and is not
     * stored.
     */
    public NavigationRecorder(UniffiWithHandle withHandle, long handle) {
        Intrinsics.checkNotNullParameter(withHandle, "withHandle");
        this.handle = handle;
        this.cleanable = UniffiLib.INSTANCE.getCLEANER$core().register(this, new UniffiCleanAction(handle));
    }

    /**
     * No native object: calls fail in uniffiCloneHandle and destroy has nothing to clean.
     */
    public NavigationRecorder(NoHandle noHandle) {
        Intrinsics.checkNotNullParameter(noHandle, "noHandle");
        this.handle = 0;
        this.cleanable = null;
    }

    public final long getHandle() {
        return this.handle;
    }

    public final UniffiCleaner.Cleanable getCleanable() {
        return this.cleanable;
    }

    /**
     * Gives block a cloned handle inside a call slot. The retry loop refuses a counter of 0,
     * meaning already destroyed, and refuses Long.MAX_VALUE so the increment cannot overflow. The
     * slot is released even if block throws.
     */
    public final <R> R callWithHandle$core(Function1<? super Long, ? extends R> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        long count$iv;
        do {
            count$iv = this.callCounter.get();
            if (count$iv == 0) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            } else if (count$iv == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
        } while (!this.callCounter.compareAndSet(count$iv, 1 + count$iv));
        try {
            long handleHolder = uniffiCloneHandle();
            R r = block.invoke(Long.valueOf(handleHolder));
            return r;
        } finally {
            // Reaching 0 here means destroy happened mid-call, so this call does the freeing.
            if (this.callCounter.decrementAndGet() == 0) {
                UniffiCleaner.Cleanable cleanable = getCleanable();
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
    }

    @Override
    public void destroy() {
        // The decrement happens only when this is the first destroy; with calls still in flight
        // the counter stays positive and freeing waits for the last of them.
        if (this.wasDestroyed.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0) {
            UniffiCleaner.Cleanable cleanable = getCleanable();
            if (cleanable != null) {
                cleanable.clean();
            }
        }
    }

    @Override
    public synchronized void close() {
        destroy();
    }

    @Override
    public void onGetInitialState(NavState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        long count$iv;
        do {
            count$iv = this.callCounter.get();
            if (count$iv == 0) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            } else if (count$iv == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
        } while (!this.callCounter.compareAndSet(count$iv, 1 + count$iv));
        try {
            long handleHolder = uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus _status = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_ferrostar_fn_method_navigationrecorder_on_get_initial_state(handleHolder, FfiConverterTypeNavState.INSTANCE.lower(state), _status);
            FerrostarKt.uniffiCheckCallStatus(errorHandler, _status);
        } finally {
            if (this.callCounter.decrementAndGet() == 0) {
                UniffiCleaner.Cleanable cleanable = getCleanable();
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
    }

    @Override
    public void onUserLocationUpdate(UserLocation location, NavState state) {
        Intrinsics.checkNotNullParameter(location, "location");
        Intrinsics.checkNotNullParameter(state, "state");
        long count$iv;
        do {
            count$iv = this.callCounter.get();
            if (count$iv == 0) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            } else if (count$iv == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
        } while (!this.callCounter.compareAndSet(count$iv, 1 + count$iv));
        try {
            long handleHolder = uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus _status = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_ferrostar_fn_method_navigationrecorder_on_user_location_update(handleHolder, FfiConverterTypeUserLocation.INSTANCE.lower(location), FfiConverterTypeNavState.INSTANCE.lower(state), _status);
            FerrostarKt.uniffiCheckCallStatus(errorHandler, _status);
        } finally {
            if (this.callCounter.decrementAndGet() == 0) {
                UniffiCleaner.Cleanable cleanable = getCleanable();
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
    }

    @Override
    public void onAdvanceToNextStep(NavState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        long count$iv;
        do {
            count$iv = this.callCounter.get();
            if (count$iv == 0) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            } else if (count$iv == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
        } while (!this.callCounter.compareAndSet(count$iv, 1 + count$iv));
        try {
            long handleHolder = uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus _status = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_ferrostar_fn_method_navigationrecorder_on_advance_to_next_step(handleHolder, FfiConverterTypeNavState.INSTANCE.lower(state), _status);
            FerrostarKt.uniffiCheckCallStatus(errorHandler, _status);
        } finally {
            if (this.callCounter.decrementAndGet() == 0) {
                UniffiCleaner.Cleanable cleanable = getCleanable();
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
    }

    @Override
    public void onRouteAvailable(Route route) {
        Intrinsics.checkNotNullParameter(route, "route");
        long count$iv;
        do {
            count$iv = this.callCounter.get();
            if (count$iv == 0) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            } else if (count$iv == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
        } while (!this.callCounter.compareAndSet(count$iv, 1 + count$iv));
        try {
            long handleHolder = uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus _status = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_ferrostar_fn_method_navigationrecorder_on_route_available(handleHolder, FfiConverterTypeRoute.INSTANCE.lower(route), _status);
            FerrostarKt.uniffiCheckCallStatus(errorHandler, _status);
        } finally {
            if (this.callCounter.decrementAndGet() == 0) {
                UniffiCleaner.Cleanable cleanable = getCleanable();
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
    }

    @Override
    public List<NavigationRecordingEvent> getEvents() {
        FfiConverterSequenceTypeNavigationRecordingEvent converter = FfiConverterSequenceTypeNavigationRecordingEvent.INSTANCE;
        long count$iv;
        do {
            count$iv = this.callCounter.get();
            if (count$iv == 0) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            } else if (count$iv == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
        } while (!this.callCounter.compareAndSet(count$iv, 1 + count$iv));
        // Declared outside the try so it can be lifted after the slot is released; if the call or
        // the status check throws, the return is skipped and the value is never read.
        RustBuffer.ByValue value;
        try {
            long handleHolder = uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus _status = new UniffiRustCallStatus();
            value = UniffiLib.INSTANCE.uniffi_ferrostar_fn_method_navigationrecorder_get_events(handleHolder, _status);
            FerrostarKt.uniffiCheckCallStatus(errorHandler, _status);
        } finally {
            if (this.callCounter.decrementAndGet() == 0) {
                UniffiCleaner.Cleanable cleanable = getCleanable();
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        // Runs after the counter decrement, so a destroy that made this call the last one has
        // already freed the native recorder; only the returned buffer is used here.
        return converter.lift(value);
    }

    @Override
    public String getRecordingJson() {
        FfiConverterString converter = FfiConverterString.INSTANCE;
        long count$iv;
        do {
            count$iv = this.callCounter.get();
            if (count$iv == 0) {
                throw new IllegalStateException(getClass().getSimpleName() + " object has already been destroyed");
            } else if (count$iv == Long.MAX_VALUE) {
                throw new IllegalStateException(getClass().getSimpleName() + " call counter would overflow");
            }
        } while (!this.callCounter.compareAndSet(count$iv, 1 + count$iv));
        RustBuffer.ByValue value;
        try {
            long handleHolder = uniffiCloneHandle();
            // Unlike the other methods, which use the null handler, this call checks its status
            // with RecordingException's handler, so a failure while producing JSON is handled as a
            // recording error.
            RecordingException.ErrorHandler errorHandler = RecordingException.ErrorHandler;
            UniffiRustCallStatus _status = new UniffiRustCallStatus();
            value = UniffiLib.INSTANCE.uniffi_ferrostar_fn_method_navigationrecorder_get_recording_json(handleHolder, _status);
            FerrostarKt.uniffiCheckCallStatus(errorHandler, _status);
        } finally {
            if (this.callCounter.decrementAndGet() == 0) {
                UniffiCleaner.Cleanable cleanable = getCleanable();
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        // Conversion happens outside the counted section, as in getEvents.
        return converter.lift(value);
    }

    /**
     * Returns the handle produced by the native clone function, which each method here passes to
     * UniffiLib in place of the stored handle. A handle of 0 throws InternalException without any
     * native call.
     */
    public final long uniffiCloneHandle() {
        try {
            if (this.handle == 0) {
                throw new InternalException("uniffiCloneHandle() called on NoHandle object");
            }
            UniffiRustCallStatus _status = new UniffiRustCallStatus();
            long it = UniffiLib.INSTANCE.uniffi_ferrostar_fn_clone_navigationrecorder(this.handle, _status);
            FerrostarKt.uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, _status);
            return it;
        } catch (Throwable thrown) {
            // InternalException is checked in Java; pass it on undeclared as Kotlin does
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Creates a new native recorder from route and config. Java allows no statements before
     * this(...), so creation is written as a function object built and invoked inside the argument
     * expression, and its handle goes to the primary constructor, which registers the cleaner.
     */
    public NavigationRecorder(Route route, NavigationControllerConfig config) {
        // The native object has to be created before delegating to the primary constructor
        this(UniffiWithHandle.INSTANCE, new Function1<UniffiLib, Long>() {
            @Override
            public final Long invoke(UniffiLib lib) {
                // The null checks run inside that function, before the native constructor, so a
                // null argument throws without creating a native object.
                Intrinsics.checkNotNullParameter(route, "route");
                Intrinsics.checkNotNullParameter(config, "config");
                UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                UniffiRustCallStatus _status = new UniffiRustCallStatus();
                long it = lib.uniffi_ferrostar_fn_constructor_navigationrecorder_new(FfiConverterTypeRoute.INSTANCE.lower(route), FfiConverterTypeNavigationControllerConfig.INSTANCE.lower(config), _status);
                // If the status check throws, the primary constructor never runs and nothing is
                // registered with the cleaner.
                FerrostarKt.uniffiCheckCallStatus(errorHandler, _status);
                return Long.valueOf(it);
            }
        }.invoke(UniffiLib.INSTANCE));
    }

    /**
     * Rethrows thrown as is; the unchecked cast to T lets a checked exception leave
     * uniffiCloneHandle undeclared, and the return type exists only so callers can write throw
     * rethrowUnchecked(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
