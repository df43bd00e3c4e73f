package app.lifecycle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * An observer of one owner's lifecycle; kind selects its role (0 is the only one used).
 */
public final class LifecycleObserverAdapter implements DefaultLifecycleObserver {
    public final int kind;
    public final LifecycleOwner owner;

    public LifecycleObserverAdapter(int kind, LifecycleOwner owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
