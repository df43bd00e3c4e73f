package uniffi.ferrostar;

import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Runs a clean-up task once its object has become unreachable, or earlier when the returned
 * Cleanable is cleaned by hand; either way the task runs at most once.
 */
public interface UniffiCleaner {
    interface Cleanable {
        void clean();
    }

    /** The task must not refer to value, or value never becomes unreachable. */
    Cleanable register(Object value, Runnable cleanUpTask);

    static UniffiCleaner create() {
        return new PhantomCleaner();
    }

    /** Watches its objects through phantom references, drained by one daemon thread. */
    final class PhantomCleaner implements UniffiCleaner {
        private final ReferenceQueue<Object> queue = new ReferenceQueue<>();
        // Keeps the references themselves reachable until their task has run.
        private final Set<Entry> pending = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

        PhantomCleaner() {
            Thread thread = new Thread(this::drain, "uniffi-cleaner");
            thread.setDaemon(true);
            thread.start();
        }

        @Override
        public Cleanable register(Object value, Runnable cleanUpTask) {
            Entry entry = new Entry(value, this.queue, cleanUpTask);
            this.pending.add(entry);
            return entry;
        }

        private void drain() {
            while (true) {
                try {
                    Reference<?> ref = this.queue.remove();
                    ((Entry) ref).clean();
                } catch (InterruptedException e) {
                    return;
                } catch (Throwable ignored) {
                    // A failing task must not stop the clean-up of the others.
                }
            }
        }

        private final class Entry extends PhantomReference<Object> implements Cleanable {
            private Runnable task;

            Entry(Object value, ReferenceQueue<Object> queue, Runnable task) {
                super(value, queue);
                this.task = task;
            }

            @Override
            public void clean() {
                Runnable toRun;
                synchronized (this) {
                    toRun = this.task;
                    this.task = null;
                }
                if (toRun != null) {
                    pending.remove(this);
                    clear();
                    toRun.run();
                }
            }
        }
    }
}
