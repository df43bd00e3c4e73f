package uniffi.ferrostar;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A step-advance condition kept in the core (made by FerrostarKt's stepAdvance* functions). It
 * crosses as a handle; lowering clones the handle, so a config may hold the same condition twice.
 */
public class StepAdvanceCondition implements Disposable, AutoCloseable {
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
            UniffiLib.INSTANCE.uniffi_ferrostar_fn_free_stepadvancecondition(this.handle, status);
            FerrostarKt.uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, status);
        }
    }

    public StepAdvanceCondition(UniffiWithHandle withHandle, long handle) {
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
            long it = UniffiLib.INSTANCE.uniffi_ferrostar_fn_clone_stepadvancecondition(this.handle, _status);
            FerrostarKt.uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, _status);
            return it;
        } catch (Throwable thrown) {
            // InternalException is checked in Java; pass it on undeclared as Kotlin does
            throw rethrowUnchecked(thrown);
        }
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
