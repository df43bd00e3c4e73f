package callbacks;

import app.car.NavMessenger;
import app.common.ResultHolder;
import app.nav.OfflineRegionManager;
import app.nav.callback.CallbackFunction1;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * A one-argument callback whose kind picks what it does with the value it gets:
 * 1 clears an offline batch's timeout and passes the error (or null) on;
 * 2 counts region deletions down and reports the first error once all are done;
 * 3 answers a Flutter result for a pack: null succeeds, a message fails;
 * 4 finishes a car command: drops its timeout and hands the reply to the waiting callback once.
 */
public final class CallbackWrapper implements Function1 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public CallbackWrapper(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 1: {
                Object timeout = ((Ref.ObjectRef) first).element;
                if (timeout != null) {
                    ((OfflineRegionManager) second).handler.removeCallbacks((Runnable) timeout);
                }
                ((Function1) third).invoke(value);
                break;
            }
            case 2: {
                Ref.ObjectRef firstError = (Ref.ObjectRef) first;
                Ref.IntRef remaining = (Ref.IntRef) second;
                if (value != null && firstError.element == null) {
                    firstError.element = value;
                }
                remaining.element--;
                if (remaining.element == 0) {
                    ((CallbackFunction1) third).invoke(firstError.element);
                }
                break;
            }
            case 3: {
                MethodChannel.Result result = (MethodChannel.Result) first;
                if (value == null) {
                    result.success(null);
                } else {
                    result.error("pack_failed", (String) value, null);
                }
                break;
            }
            default: {
                ((NavMessenger) first).mainHandler.removeCallbacks((Runnable) second);
                ResultHolder holder = (ResultHolder) third;
                if (!holder.fired) {
                    holder.fired = true;
                    ((Function1) holder.callback).invoke(value);
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
