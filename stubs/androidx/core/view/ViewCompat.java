// Stand-in for androidx.core's ViewCompat (androidx.core is not served): the static map of per-view
// animators, and UnhandledKeyEventManager, the per-root state of unhandled-key dispatch below API 28.
package androidx.core.view;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class ViewCompat {
    /** The animator handed out for each view, kept weakly; null until the first one is made. */
    public static WeakHashMap<View, Object> sViewPropertyAnimatorMap;

    /**
     * What a root view remembers, in a view tag, while it dispatches unhandled key events: the views
     * under it that carry unhandled-key listeners, the view that captured each key code, and the last
     * event seen (so that one event is handled once). Every reference is weak.
     */
    public static class UnhandledKeyEventManager {
        /** Every view that has unhandled-key listeners, across all roots. */
        public static final ArrayList<WeakReference<View>> sViewsWithListeners = new ArrayList<>();

        public WeakHashMap<View, Boolean> mViewsContainingListeners;
        public SparseArray<WeakReference<View>> mCapturedKeys;
        public WeakReference<KeyEvent> mLastDispatchedPreViewKeyEvent;
    }
}
