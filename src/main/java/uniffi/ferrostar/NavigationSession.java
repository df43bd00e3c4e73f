package uniffi.ferrostar;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A navigation session in the core: it holds the route and the config, takes each user location
 * with the last NavState and answers the next NavState (snapped location, progress, instruction,
 * deviation, step advance, arrival). Its handle is freed once, by destroy()/close() or by the
 * cleaner, and only after the calls in flight have returned.
 */
public class NavigationSession implements Disposable, AutoCloseable {
    private final long handle;
    private final UniffiCleaner.Cleanable cleanable;
    private final AtomicBoolean wasDestroyed = new AtomicBoolean(false);
    /**
     * 1 for the object's own reference (dropped by destroy()), plus 1 per call in flight. The
     * free happens when it reaches 0.
     */
    private final AtomicLong callCounter = new AtomicLong(1);

    /**
     * Static so the action captures only the handle, not the wrapper, which would then never
     * become unreachable.
     */
    public static final class UniffiCleanAction implements Runnable {
        private final long handle;

        public UniffiCleanAction(long handle) {
            this.handle = handle;
        }

        @Override
        public void run() {
            // 0 marks a NoHandle instance with no native object behind it.
            if (this.handle == 0) {
                return;
            }
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_ferrostar_fn_free_navigationsession(this.handle, status);
            FerrostarKt.uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, status);
        }
    }

    public NavigationSession(UniffiWithHandle withHandle, long handle) {
        Intrinsics.checkNotNullParameter(withHandle, "withHandle");
        this.handle = handle;
        this.cleanable = UniffiLib.INSTANCE.getCLEANER$core().register(this, new UniffiCleanAction(handle));
    }

    public final long getHandle() {
        return this.handle;
    }

    public final UniffiCleaner.Cleanable getCleanable() {
        return this.cleanable;
    }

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
            return block.invoke(Long.valueOf(handleHolder));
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
    public void destroy() {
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

    public NavState getInitialState(UserLocation location) {
        Intrinsics.checkNotNullParameter(location, "location");
        // The first state of the trip, as seen from this location.
        FfiConverterTypeNavState converter = FfiConverterTypeNavState.INSTANCE;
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
            UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus _status = new UniffiRustCallStatus();
            value = UniffiLib.INSTANCE.uniffi_ferrostar_fn_method_navigationsession_get_initial_state(handleHolder, FfiConverterTypeUserLocation.INSTANCE.lower(location), _status);
            FerrostarKt.uniffiCheckCallStatus(errorHandler, _status);
        } finally {
            if (this.callCounter.decrementAndGet() == 0) {
                UniffiCleaner.Cleanable cleanable = getCleanable();
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return converter.lift(value);
    }

    public NavState updateUserLocation(UserLocation location, NavState state) {
        Intrinsics.checkNotNullParameter(location, "location");
        Intrinsics.checkNotNullParameter(state, "state");
        // The state after this location; the given state is not changed.
        FfiConverterTypeNavState converter = FfiConverterTypeNavState.INSTANCE;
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
            UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus _status = new UniffiRustCallStatus();
            value = UniffiLib.INSTANCE.uniffi_ferrostar_fn_method_navigationsession_update_user_location(handleHolder, FfiConverterTypeUserLocation.INSTANCE.lower(location), FfiConverterTypeNavState.INSTANCE.lower(state), _status);
            FerrostarKt.uniffiCheckCallStatus(errorHandler, _status);
        } finally {
            if (this.callCounter.decrementAndGet() == 0) {
                UniffiCleaner.Cleanable cleanable = getCleanable();
                if (cleanable != null) {
                    cleanable.clean();
                }
            }
        }
        return converter.lift(value);
    }

    /**
     * A handle for one call. Any throwable, including the InternalException for handle 0, leaves
     * unchanged through rethrowUnchecked.
     */
    public final long uniffiCloneHandle() {
        try {
            if (this.handle == 0) {
                throw new InternalException("uniffiCloneHandle() called on NoHandle object");
            }
            UniffiRustCallStatus _status = new UniffiRustCallStatus();
            long it = UniffiLib.INSTANCE.uniffi_ferrostar_fn_clone_navigationsession(this.handle, _status);
            FerrostarKt.uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, _status);
            return it;
        } catch (Throwable thrown) {
            // InternalException is checked in Java; pass it on undeclared as Kotlin does
            throw rethrowUnchecked(thrown);
        }
    }

    public NavigationSession(Route route, NavigationControllerConfig config, List<? extends NavigationObserver> observers) {
        // The native object is made before delegating to the primary constructor
        this(UniffiWithHandle.INSTANCE, new Function1<UniffiLib, Long>() {
            @Override
            public final Long invoke(UniffiLib lib) {
                Intrinsics.checkNotNullParameter(route, "route");
                Intrinsics.checkNotNullParameter(config, "config");
                Intrinsics.checkNotNullParameter(observers, "observers");
                UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                UniffiRustCallStatus _status = new UniffiRustCallStatus();
                long it = lib.uniffi_ferrostar_fn_constructor_navigationsession_new(FfiConverterTypeRoute.INSTANCE.lower(route), FfiConverterTypeNavigationControllerConfig.INSTANCE.lower(config), FfiConverterSequenceTypeNavigationObserver.INSTANCE.lower(observers), _status);
                // An error throws here, before the primary constructor registers a cleaner.
                FerrostarKt.uniffiCheckCallStatus(errorHandler, _status);
                return Long.valueOf(it);
            }
        }.invoke(UniffiLib.INSTANCE));
    }

    /**
     * Erasure makes the cast to T a no-op and T resolves to RuntimeException at the call site, so
     * a checked exception escapes without a throws clause.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
