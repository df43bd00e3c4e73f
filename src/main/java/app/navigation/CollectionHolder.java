package app.navigation;

import java.util.ArrayList;

/**
 * The items one owner keeps in a list; BridgeHolder kind 13 empties it when its alert is dismissed.
 */
public final class CollectionHolder {
    public final ArrayList<Object> items;

    /** capacity is the number of items the list first has room for. */
    public CollectionHolder(int capacity) {
        this.items = new ArrayList<>(capacity);
    }
}
