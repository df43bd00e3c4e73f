/*
 * Below API 28, delivers an unhandled key event to a view that earlier captured its key code,
 * using an UnhandledKeyEventManager kept in the view's tags. The manager holds weak references to
 * the last event seen and to each capturing view, keyed by key code. On API 28 and later the
 * method returns false at once.
 */
package app.encoding;

import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.WeakHashMap;

public abstract class KeyDispatchCompat {
    public static Method sDispatchKeyMethod;
    public static boolean sKeyDispatchReflected;

    public static boolean dispatchUnhandledKeyEvent(View view, KeyEvent event) {
        WeakHashMap weakMap = ViewCompat.sViewPropertyAnimatorMap;
        if (Build.VERSION.SDK_INT < 28) {
            ArrayList sharedList = ViewCompat.UnhandledKeyEventManager.sViewsWithListeners;
            // Created on first use and stored under a fixed tag id, so later calls for the same
            // view share its captured keys and last-event record.
            ViewCompat.UnhandledKeyEventManager viewTag = (ViewCompat.UnhandledKeyEventManager) view.getTag(2131296468);
            Reference capturedView = null;
            if (viewTag == null) {
                viewTag = new ViewCompat.UnhandledKeyEventManager();
                viewTag.mViewsContainingListeners = null;
                viewTag.mCapturedKeys = null;
                viewTag.mLastDispatchedPreViewKeyEvent = null;
                view.setTag(2131296468, viewTag);
            }
            Reference lastEvent = viewTag.mLastDispatchedPreViewKeyEvent;
            // the same event is only handled once
            if (lastEvent == null || lastEvent.get() != event) {
                viewTag.mLastDispatchedPreViewKeyEvent = new WeakReference(event);
                if (viewTag.mCapturedKeys == null) {
                    viewTag.mCapturedKeys = new SparseArray();
                }
                SparseArray capturedKeys = viewTag.mCapturedKeys;
                // Action 1 is key up: the capture entry is removed as it is read, so the capture
                // ends when the key is released.
                if (event.getAction() == 1) {
                    int indexOfKey = capturedKeys.indexOfKey(event.getKeyCode());
                    if (indexOfKey >= 0) {
                        capturedView = (WeakReference) capturedKeys.valueAt(indexOfKey);
                        capturedKeys.removeAt(indexOfKey);
                    }
                }
                // For other actions, or when no entry was removed, a plain lookup by key code is
                // used.
                if (capturedView == null) {
                    capturedView = (WeakReference) capturedKeys.get(event.getKeyCode());
                }
                if (capturedView != null) {
                    View target = (View) capturedView.get();
                    if (target != null && target.isAttachedToWindow()) {
                        ArrayList listeners = (ArrayList) target.getTag(2131296469);
                        if (listeners != null) {
                            int last = listeners.size() - 1;
                            if (last >= 0) {
                                listeners.get(last).getClass();
                                throw new ClassCastException();
                            }
                        }
                    }
                    // Any existing capture counts as handled, even when the captured view has been
                    // collected or is no longer attached.
                    return true;
                }
            }
        }
        return false;
    }
}
