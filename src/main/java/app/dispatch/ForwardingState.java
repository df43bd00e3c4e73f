/*
 * Base ViewState that answers every query and every listener registration by calling the same
 * method on the state given at construction. Final methods always forward. Lifecycle, enabled,
 * count, visible, name, owner, index, ready and parent stay overridable, so a subclass like
 * ConfiguredState can answer some of them itself.
 */
package app.dispatch;

import android.graphics.Rect;

import java.util.List;
import java.util.Set;

import listeners.ViewStateListener;

public abstract class ForwardingState implements ViewState {

    /**
     * Target of every forwarded call. Subclasses may read it directly, as ConfiguredState does for
     * isEnabled and isVisible.
     */
    public final ViewState delegate;

    public ForwardingState(ViewState viewState) {
        this.delegate = viewState;
    }

    @Override
    public final List getItems(int i) {
        return this.delegate.getItems(i);
    }

    @Override
    public final Rect getBounds() {
        return this.delegate.getBounds();
    }

    @Override
    public androidx.lifecycle.LiveData getLifecycle() {
        return this.delegate.getLifecycle();
    }

    @Override
    public final androidx.lifecycle.LiveData getLifecycleOwner() {
        return this.delegate.getLifecycleOwner();
    }

    @Override
    public final Set getKeys() {
        return this.delegate.getKeys();
    }

    @Override
    public final Set getValues() {
        return this.delegate.getValues();
    }

    @Override
    public boolean isEnabled() {
        return this.delegate.isEnabled();
    }

    @Override
    public final Set getEntries() {
        return this.delegate.getEntries();
    }

    @Override
    public int getCount() {
        return this.delegate.getCount();
    }

    @Override
    public final int getSize() {
        return this.delegate.getSize();
    }

    @Override
    public boolean isVisible() {
        return this.delegate.isVisible();
    }

    @Override
    public String getName() {
        return this.delegate.getName();
    }

    @Override
    public androidx.lifecycle.LiveData getOwner() {
        return this.delegate.getOwner();
    }

    @Override
    public int getIndex(int i) {
        return this.delegate.getIndex(i);
    }

    @Override
    public final Object getTag() {
        return this.delegate.getTag();
    }

    @Override
    public boolean isReady() {
        return this.delegate.isReady();
    }

    /**
     * Forwards to the delegate's own parent. By default the wrapper reports the same parent as the
     * state it wraps, rather than that state.
     */
    @Override
    public ViewState getParent() {
        return this.delegate.getParent();
    }

    /**
     * The listener is handed to the delegate; the wrapper keeps no listener list of its own.
     */
    @Override
    public final void addListener(ViewStateListener listener) {
        this.delegate.addListener(listener);
    }

    @Override
    public final Root getRoot() {
        return this.delegate.getRoot();
    }
}
