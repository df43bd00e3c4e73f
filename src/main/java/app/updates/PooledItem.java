package app.updates;

/**
 * One pending adapter update (add, remove, change or move of items), kept in a pool for reuse.
 */
public final class PooledItem {
}
