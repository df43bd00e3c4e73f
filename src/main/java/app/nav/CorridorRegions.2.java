package app.nav;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class CorridorRegions {
    // Metadata that marks offline regions downloaded for a route corridor.
    public static final byte[] METADATA_TAG;
    public final Context context;

    static {
        // The cleaner matches region metadata against these exact bytes, so changing the string
        // leaves regions tagged with the old value undeleted.
        byte[] bytes = "tafi-corridor".getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        METADATA_TAG = bytes;
    }

    public CorridorRegions(Context context) {
        this.context = context;
    }
}
