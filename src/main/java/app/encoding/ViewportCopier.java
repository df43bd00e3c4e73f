/*
 * Copies an OkHttp Response, replacing its body with an UnreadableResponseBody built from only the
 * original body's content type and length.
 */
package app.encoding;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class ViewportCopier {
    public static final Response copyWithBounds(Response request) {
        Intrinsics.checkNotNullParameter(request, "<this>");
        Response.Builder builder = request.newBuilder();

        // body() must be non-null, or contentType throws.
        ResponseBody bounds = request.body();
        UnreadableResponseBody newViewport = new UnreadableResponseBody(bounds.contentType(), bounds.contentLength());

        builder.body(newViewport);
        return builder.build();
    }
}
