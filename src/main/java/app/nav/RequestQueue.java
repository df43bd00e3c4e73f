/*
 * Holds per-request bookkeeping fields and a map of pending callbacks; failAll delivers one error
 * text to every pending callback.
 */
package app.nav;

import java.util.Collection;
import java.util.LinkedHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RequestQueue {
    public int attempts;
    public long lastIssued;
    public Long deadline;
    public boolean cancelled;
    public RunState state = RunState.IDLE;
    public final LinkedHashMap pending = new LinkedHashMap<>();

    public final void failAll(String error) {
        LinkedHashMap linkedHashMap = this.pending;
        Collection values = linkedHashMap.values();
        Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
        // The callbacks are copied and the map is cleared before any of them runs. A callback that
        // adds a new pending entry therefore keeps it and is not handed this error. They run in
        // insertion order.
        Iterable iterable = CollectionsKt.toList(values);
        linkedHashMap.clear();
        for (Function1 callback : (Iterable<Function1>) iterable) {
            callback.invoke(error);
        }
    }
}
