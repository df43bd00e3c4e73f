package app.encoding;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public abstract class LazyFactory {
    /**
     * mode must be non-null, while producer is stored without a check.
     */
    public static R3.c_2 createLazy(R3.e_2 mode, f4.a_2 producer) {
        R3.o_2 uninitialized = R3.o_2.a;
        Intrinsics.checkNotNullParameter(mode, "mode");
        switch (mode) {
            case SYNCHRONIZED:
                return new R3.j_2(producer);
            // PUBLICATION and NONE set the same fields: U to producer and V to R3.o_2.a.
            case PUBLICATION: {
                R3.i publicationLazy = new R3.i();
                publicationLazy.U = producer;
                publicationLazy.V = uninitialized;
                return publicationLazy;
            }
            case NONE: {
                R3.r_2 unsafeLazy = new R3.r_2();
                unsafeLazy.U = producer;
                unsafeLazy.V = uninitialized;
                return unsafeLazy;
            }
            // Reached only if R3.e_2 gains a constant that is not handled above.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
