/*
 * Creates daemon threads named according to the poolKind fixed at construction. An executor built
 * on it gets labelled threads, and none of those threads blocks JVM shutdown on its own.
 */
package app.nav;

import java.util.concurrent.ThreadFactory;

public final class NamedDaemonThreadFactory implements ThreadFactory {

    public final int poolKind;
    @Override
    public final Thread newThread(Runnable r) {
        // Values 0 to 3 select a fixed name; any other value, negatives included, falls through to
        // velmo-car-preview. Every thread from one factory gets the same name.
        switch (poolKind) {
            case 0: {
                Thread thread = new Thread(r, "velmo-nav-health");
                thread.setDaemon(true);
                return thread;
            }
            case 1: {
                Thread thread = new Thread(r, "VelmoStudioVoice");
                thread.setDaemon(true);
                return thread;
            }
            case 2: {
                Thread thread = new Thread(r, "VelmoVoiceDeadline");
                thread.setDaemon(true);
                return thread;
            }
            case 3: {
                Thread thread = new Thread(r, "velmo-driver-account");
                thread.setDaemon(true);
                return thread;
            }
            default: {
                Thread thread = new Thread(r, "velmo-car-preview");
                thread.setDaemon(true);
                return thread;
            }
        }
    }
    public NamedDaemonThreadFactory (int poolKind){
        this.poolKind = poolKind;
    }
}
