package app.threads;

import java.util.concurrent.ThreadFactory;

/** Makes the Flutter worker threads, numbered in the order they are made. */
public class ThreadFactoryImpl implements ThreadFactory {
    /** The number that the next thread's name gets. */
    public int nextId;

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName("flutter-worker-" + nextId++);
        return thread;
    }
}
