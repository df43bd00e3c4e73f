package app.tasks;

/** The party a ThrottledUpdater works for; the updater only keeps it, its emit function does the sending. */
public interface TaggedCallback {
}
