/*
 * Wraps a native navigation observer, reached through a long handle, so Java callers can forward
 * navigation events to it. Each forwarding method and callWithHandle$core follow one pattern:
 * reserve a slot in callCounter, clone the handle through uniffiCloneHandle, lower the arguments
 * with the FfiConverter singletons, make the UniffiLib call, check the returned status, and
 * release the slot in a finally block. destroy and close give up the object's own initial count.
 * Whichever path brings the counter to zero triggers the cleanable, whose UniffiCleanAction frees
 * the native handle. Objects built with NoHandle have handle 0 and no cleanable, so freeing does
 * nothing and native calls fail in uniffiCloneHandle.
 */
package uniffi.ferrostar;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class NavigationObserverImpl implements Disposable, AutoCloseable, NavigationObserver {
    public static final Companion Companion = new Companion(null);
    /**
     * Native handle; 0 marks an object built through the NoHandle constructor, which
     * uniffiCloneHandle rejects and UniffiCleanAction skips.
     */
    private final long handle;
    /**
     * Registered in the handle constructor to run UniffiCleanAction; it is null for NoHandle
     * objects, which is why every clean site null-checks it.
     */
    private final UniffiCleaner.Cleanable cleanable;
    /**
     * Guards destroy so that only the first call gives up the object's own count; later destroy or
     * close calls leave callCounter untouched.
     */
    private final AtomicBoolean wasDestroyed = new AtomicBoolean(false);
    /**
     * Starts at 1 for the object itself, and each in-flight call adds one. For example, a running
     * call raises it to 2, destroy drops it to 1, and that call's finally then reaches 0 and frees
     * the handle, so the native object outlives every call that started before destroy.
     */
    private final AtomicLong callCounter = new AtomicLong(1);

    /**
     * Freeing action handed to the cleaner; as a static nested class it holds only the handle
     * value and no reference to the wrapper.
     */
    public static final class UniffiCleanAction implements Runnable {
        private final long handle;

        public UniffiCleanAction(long handle) {
            this.handle = handle;
        }

        @Override
        public void run() {
            // Handle 0 has no native object behind it, so there is nothing to free.
            if (this.handle == 0) {
                return;
            }
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_ferrostar_fn_free_navigationobserver(this.handle, status);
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
     * Used for a handle that already exists: the UniffiWithHandle argument only selects this
     * overload and is null-checked but not stored, while registering this wrapper with the cleaner
     * attaches UniffiCleanAction for the handle.
     */
    public NavigationObserverImpl(UniffiWithHandle withHandle, long handle) {
        Intrinsics.checkNotNullParameter(withHandle, "withHandle");
        this.handle = handle;
        this.cleanable = UniffiLib.INSTANCE.getCLEANER$core().register(this, new UniffiCleanAction(handle));
    }

    /**
     * Builds an instance with no native object: handle 0 and a null cleanable, so destroy frees
     * nothing and any native call throws from uniffiCloneHandle.
     */
    public NavigationObserverImpl(NoHandle noHandle) {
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
     * Runs block with a cloned handle while holding a call slot, for callers that need the raw
     * handle. The compare-and-set loop only raises the counter from a value it has just checked,
     * so it never revives a counter already at 0 (destroyed and freed) and never goes past
     * Long.MAX_VALUE. Exceptions from block still reach the finally, which releases the slot.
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
            // If destroy ran while this call held a slot, this decrement is the last one and frees
            // the native object here.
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
        // The short-circuit order matters: the decrement runs only for the first destroy, so
        // repeated calls cannot push the counter below the number of in-flight calls. While calls
        // are still running the counter stays above 0, and the last of them frees the handle.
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
            // A fresh clone of the handle, not this.handle itself, is what the native method
            // receives.
            long handleHolder = uniffiCloneHandle();
            UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
            UniffiRustCallStatus _status = new UniffiRustCallStatus();
            UniffiLib.INSTANCE.uniffi_ferrostar_fn_method_navigationobserver_on_get_initial_state(handleHolder, FfiConverterTypeNavState.INSTANCE.lower(state), _status);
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
            UniffiLib.INSTANCE.uniffi_ferrostar_fn_method_navigationobserver_on_user_location_update(handleHolder, FfiConverterTypeUserLocation.INSTANCE.lower(location), FfiConverterTypeNavState.INSTANCE.lower(state), _status);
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
            UniffiLib.INSTANCE.uniffi_ferrostar_fn_method_navigationobserver_on_advance_to_next_step(handleHolder, FfiConverterTypeNavState.INSTANCE.lower(state), _status);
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
            UniffiLib.INSTANCE.uniffi_ferrostar_fn_method_navigationobserver_on_route_available(handleHolder, FfiConverterTypeRoute.INSTANCE.lower(route), _status);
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

    /**
     * Returns the handle produced by the native clone function for the stored handle, and every
     * forwarding method passes that result to UniffiLib. A handle of 0 throws InternalException
     * before any native call is made.
     */
    public final long uniffiCloneHandle() {
        try {
            if (this.handle == 0) {
                throw new InternalException("uniffiCloneHandle() called on NoHandle object");
            }
            UniffiRustCallStatus _status = new UniffiRustCallStatus();
            long it = UniffiLib.INSTANCE.uniffi_ferrostar_fn_clone_navigationobserver(this.handle, _status);
            FerrostarKt.uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, _status);
            return it;
        } catch (Throwable thrown) {
            // InternalException is checked in Java; pass it on undeclared as Kotlin does
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Throws thrown unchanged: the cast to T is unchecked and T is inferred as an unchecked type
     * at the call site, so Java does not demand that InternalException be declared. It never
     * returns; the RuntimeException return type only lets callers write throw
     * rethrowUnchecked(...) so the compiler sees that branch end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
