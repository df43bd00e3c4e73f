package app.nav;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * In mode 0, wraps the incoming string in StringResult and resumes the continuation with it. Any
 * other mode ignores the Throwable and resumes with Unit, without the completion check made in
 * mode 0.
 */
public final class ResumeContinuation implements Function1 {
    public final CancellableContinuationImpl continuation;
    public final int mode;

    public ResumeContinuation(CancellableContinuationImpl continuation, int mode) {
        this.mode = mode;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.mode) {
            case 0: {
                String jsonString = (String) value;
                CancellableContinuationImpl pending = this.continuation;
                // Throws NullPointerException here if the continuation is null.
                pending.getClass();
                // resume only while the continuation has not completed yet
                if (pending.isActive()) {
                    pending.resumeWith(new StringResult(jsonString));
                }
                return Unit.INSTANCE;
            }
            default: {
                Throwable caughtError = (Throwable) value;
                CancellableContinuationImpl pending = this.continuation;
                Unit unit = Unit.INSTANCE;
                pending.resumeWith(unit);
                return unit;
            }
        }
    }
}
