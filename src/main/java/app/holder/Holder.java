package app.holder;

import kotlin.collections.ArrayDeque;

/**
 * Collects the values handed to it one after another, oldest first.
 */
public final class Holder {
    public final ArrayDeque queue = new ArrayDeque();
}
