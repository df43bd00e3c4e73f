package app.runtime;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.CancellableContinuation;

/**
 * The coroutines suspended until something is handed to them, each resumed once; the list is
 * changed only while holding lock.
 */
public final class ChunkQueue {
    public final Object lock = new Object();
    public final List<CancellableContinuation<?>> waiters = new ArrayList<>();
}
