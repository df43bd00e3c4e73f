package app.encoding;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.NoWhenBranchMatchedException;
import kotlin.UnsafeLazyImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public abstract class LazyFactory {
    /**
     * mode must be non-null, while producer is stored without a check.
     */
    public static Lazy createLazy(LazyThreadSafetyMode mode, Function0 producer) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        switch (mode) {
            case SYNCHRONIZED:
                return LazyKt.lazy(producer);
            // PUBLICATION and NONE set the same fields: initializer to producer and _value to UNINITIALIZED_VALUE.
            case PUBLICATION: {
                Lazy publicationLazy = LazyKt.lazy(mode, producer);
                return publicationLazy;
            }
            case NONE: {
                UnsafeLazyImpl unsafeLazy = new UnsafeLazyImpl(producer);
                return unsafeLazy;
            }
            // Reached only if LazyThreadSafetyMode gains a constant that is not handled above.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
