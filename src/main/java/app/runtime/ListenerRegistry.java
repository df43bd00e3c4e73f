package app.runtime;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.CompletableDeferred;

/**
 * The completers of the work still pending; the list is changed only while holding lock.
 */
public final class ListenerRegistry {
    public final Object lock = new Object();
    public final List<CompletableDeferred<?>> pending = new ArrayList<>();
}
