package app.nav.values;

import java.util.concurrent.atomic.AtomicReference;

/** A provided value of one kind, kept in an observable slot that readers take with get(). */
public final class ValueHolder {
    public final int kind;
    public final AtomicReference observable = new AtomicReference();

    public ValueHolder(int kind) {
        this.kind = kind;
    }
}
