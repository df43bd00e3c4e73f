package app.recycler;

/**
 * Receives the adapter updates that a RecyclerView's adapter helper has worked out.
 */
public interface AdapterCallback {
}
