package app.encoding;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewportCopier {
    public static final B4.A_2 copyWithBounds(B4.A_2 request) {
        Intrinsics.checkNotNullParameter(request, "<this>");
        B4.z_2 builder = request.a();

        B4.C_2 bounds = request.a0;
        // request.a0 must be non-null. The viewport takes bounds.d() first, then bounds.c().
        C4.c_2 newViewport = new C4.c_2(bounds.d(), bounds.c());

        builder.g = newViewport;
        return builder.a();
    }
}
