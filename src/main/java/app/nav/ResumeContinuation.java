package app.nav;

/**
 * In mode 0, wraps the incoming string in StringResult and resumes the continuation with it. Any
 * other mode ignores the Throwable and resumes with R3.q.a, without the completion check made in
 * mode 0.
 */
public final class ResumeContinuation implements f4.l_2 {
    public final r4.i continuation;
    public final int mode;

    public ResumeContinuation(r4.i continuation, int mode) {
        this.mode = mode;
        this.continuation = continuation;
    }

    @Override
    public final Object f(Object value) {
        switch (this.mode) {
            case 0: {
                String jsonString = (String) value;
                r4.i pending = this.continuation;
                // Throws NullPointerException here if the continuation is null.
                pending.getClass();
                // resume only while the continuation has not completed yet
                if (r4.i.a0.get(pending) instanceof r4.r0_2) {
                    pending.resumeWith(new StringResult(jsonString));
                }
                return R3.q.a;
            }
            default: {
                Throwable caughtError = (Throwable) value;
                r4.i pending = this.continuation;
                R3.q unit = R3.q.a;
                pending.resumeWith(unit);
                return unit;
            }
        }
    }
}
