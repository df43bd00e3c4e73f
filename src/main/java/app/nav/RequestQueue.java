package app.nav;

import java.util.Collection;
import java.util.LinkedHashMap;

public final class RequestQueue {
    public int retries;
    public long startedAt;
    public Long timeoutAt;
    public boolean flushing;
    public RequestState state = RequestState.IDLE;
    public final LinkedHashMap callbacks = new LinkedHashMap<>();

    /**
     * The map is emptied before any callback runs. Entries a callback adds stay, and each removed
     * callback gets the error once.
     */
    public final void failAll(String error) {
        LinkedHashMap linkedHashMap = this.callbacks;
        Collection values = linkedHashMap.values();
        g4.j_2.d(values, "<get-values>(...)");
        Iterable iterable = S3.m_2.L(values);
        linkedHashMap.clear();
        for (f4.l_2 callback : (Iterable<f4.l_2>) iterable) {
            callback.f(error);
        }
    }
}
