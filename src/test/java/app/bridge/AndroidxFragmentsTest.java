/*
 * Checks three uses of BridgeHolder only through what each exposes afterwards. The layout test
 * sends repeated layout infos per activity and reads which listener callbacks fired. The
 * back-listener test registers listeners with priorities, activates two and runs the main looper,
 * then reads the listener order, the active listener and the release callbacks. The adapter test
 * recycles a list of pooled items into BridgeHolder's pool, then checks the pool, a duplicate
 * recycle, a position adjustment, and a wrapper over a RecyclerView's children.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.di.ComponentProvider;
import app.listeners.Broadcaster;
import app.listeners.Listener;
import app.listeners.PrioritizedListener;
import app.recycler.RecyclerHolder;
import app.updates.PooledItem;
import app.widget.ProviderHolder;
import app.windowinfo.LayoutInfo;
import app.windowtracking.LayoutListener;
import app.windowtracking.LayoutTracker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The androidx fragments that BridgeHolder holds: window layout info per activity (kind 18), the
 * back-event dispatcher's listeners (kind 2), and RecyclerView's adapter and child helpers (kinds 4
 * and 5).
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidxFragmentsTest {
    @Test
    public void layoutInfoReachesEachActivitysListenersOncePerChange() {
        // The activities are built but taken through no lifecycle step; here they only tell the
        // two listeners' changes apart.
        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();
        List<String> heard = new ArrayList<>();
        LayoutTracker tracker = new LayoutTracker();
        tracker.listeners.add(new LayoutListener(first, info -> heard.add("first " + info.displayFeatures)));
        tracker.listeners.add(new LayoutListener(second, info -> heard.add("second " + info.displayFeatures)));
        BridgeHolder callback = new BridgeHolder(new ProviderHolder(tracker));

        // Five changes give three callbacks: a listener hears an info only when it differs from
        // the last one for its activity. The second empty list for first and the second fold for
        // second are dropped, while second's first fold is heard although first already had one.
        callback.onLayoutChanged(first, new LayoutInfo(List.of()));
        callback.onLayoutChanged(first, new LayoutInfo(List.of()));
        callback.onLayoutChanged(first, new LayoutInfo(List.of("fold")));
        callback.onLayoutChanged(second, new LayoutInfo(List.of("fold")));
        callback.onLayoutChanged(second, new LayoutInfo(List.of("fold")));

        assertEquals(List.of("first []", "first [fold]", "second [fold]"), heard);
        // lastInfo of first's listener ends at the last info sent for first, the fold.
        assertEquals(new LayoutInfo(List.of("fold")), tracker.listeners.get(0).lastInfo);
    }

    @Test
    public void backListenersTakeTheirPriorityAndTheActivatedOneIsReleasedOnce() {
        // The cast picks the constructor that takes a listener host.
        BridgeHolder dispatcher = new BridgeHolder((app.host.ListenerHost) new app.host.ListenerHost() {
        });
        Listener plain = new Listener() {
        };
        PrioritizedListener overlay = new PrioritizedListener() {
        };
        PrioritizedListener normal = new PrioritizedListener() {
        };
        List<String> released = new ArrayList<>();

        // overlay is added twice, at priority 0 and then 1, yet the list read below holds it once,
        // in the place of its first add.
        dispatcher.addListener(plain);
        dispatcher.addPrioritizedListener(overlay, 0);
        dispatcher.addPrioritizedListener(normal, 1);
        dispatcher.addPrioritizedListener(overlay, 1);
        // Only priorities 0 and 1 are accepted here; 2 is refused with the message checked below.
        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
                () -> dispatcher.addPrioritizedListener(new PrioritizedListener() {
                }, 2));
        // Two activations in a row: afterwards overlay is still the active listener and only its
        // release callback has run, so normal's callback never fires.
        dispatcher.activate(overlay, () -> released.add("overlay"));
        dispatcher.activate(normal, () -> released.add("normal"));
        // Idling the main looper runs whatever the calls above posted to it before the checks read
        // the result.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Unsupported priority value: 2", refused.getMessage());
        assertEquals(List.of(plain, overlay, normal), new ArrayList<>((java.util.Collection<?>) dispatcher.extra));
        assertSame(overlay, ((Broadcaster) dispatcher.secondary).activeListener);
        assertEquals(List.of("overlay"), released);
    }

    @Test
    public void adapterUpdatesArePooledAndChildrenCounted() {
        // The cast picks the adapter constructor; primary is then read as the pool.
        BridgeHolder adapterHelper = new BridgeHolder((app.recycler.AdapterCallback) null);
        ComponentProvider pool = (ComponentProvider) adapterHelper.primary;
        ArrayList<PooledItem> done = new ArrayList<>();
        // 32 items go in, 30 stay (see below), so the last two are dropped and the list handed in
        // ends empty.
        for (int i = 0; i < 32; i++) {
            done.add(new PooledItem());
        }
        PooledItem first = done.get(0);
        ((List<PooledItem>) adapterHelper.extra).add(new PooledItem());
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        View item = new View(view.getContext());
        view.addView(new View(view.getContext()));
        view.addView(item);
        BridgeHolder childHelper = new BridgeHolder(new RecyclerHolder(view));

        adapterHelper.recycleOps(done);
        // again holds first, which is already pooled, so recycling it again fails.
        ArrayList<PooledItem> again = new ArrayList<>(List.of(first));

        // The pool holds 30; the two beyond are dropped.
        assertEquals(30, pool.size);
        assertEquals(0, done.size());
        assertSame(first, pool.items[0]);
        assertEquals("Already in the pool!", assertThrows(IllegalStateException.class, () -> adapterHelper.recycleOps(again)).getMessage());
        // With an offset argument of 0 the position comes back unchanged: 4 gives 4.
        assertEquals(4, adapterHelper.adjustPosition(4, 0));
        // The wrapper sees both children added to the RecyclerView, in order of adding.
        assertEquals(2, childHelper.getChildCount());
        assertSame(item, childHelper.getChildAt(1));
        assertEquals("0xx0, hidden list:0", childHelper.toString());
    }
}
