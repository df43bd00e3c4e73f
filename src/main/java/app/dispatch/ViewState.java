package app.dispatch;

import android.graphics.Rect;

import java.util.List;
import java.util.Set;

import listeners.ViewStateListener;

/**
 * What is known of a camera: its id (getName), sensor area, supported sizes and ranges, and its
 * observable states, as the forwarding wrappers pass them on.
 */
public interface ViewState {
    List getItems(int format);

    Rect getBounds();

    androidx.lifecycle.LiveData getLifecycle();

    androidx.lifecycle.LiveData getLifecycleOwner();

    Set getKeys();

    Set getValues();

    boolean isEnabled();

    Set getEntries();

    int getCount();

    int getSize();

    boolean isVisible();

    String getName();

    androidx.lifecycle.LiveData getOwner();

    int getIndex(int relativeRotation);

    Object getTag();

    boolean isReady();

    ViewState getParent();

    void addListener(ViewStateListener listener);

    Root getRoot();
}
