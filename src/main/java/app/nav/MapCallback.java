/*
 * Adapts a Flutter MethodChannel.Result to a one-argument callback chosen by kind: kinds 0 and 1
 * take an error text, and any other kind takes a map reply.
 */
package app.nav;

import com.dradevo.nav.RenvaLixPlugin;

import java.util.Map;

import io.flutter.plugin.common.MethodChannel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MapCallback implements Function1 {
    public final int kind;
    public final MethodChannel.Result result;

    public MapCallback(MethodChannel.Result result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "it");
                // The argument must be a non-null String, and it becomes the message of a
                // "pack_failed" error with no details.
                this.result.error("pack_failed", str, null);
                return Unit.INSTANCE;
            }
            case 1: {
                String str2 = (String) obj;
                Intrinsics.checkNotNullParameter(str2, "it");
                this.result.error("pack_failed", str2, null);
                return Unit.INSTANCE;
            }
            default:
                // Casts the argument to Map and passes it, with the same result, to the plugin's
                // replyWithMap helper.
                return RenvaLixPlugin.replyWithMap(this.result, (Map) obj);
        }
    }
}
