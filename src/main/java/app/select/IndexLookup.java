package app.select;

import app.nav.BrowseJam;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Reads a property of the list item at an index. Kind 2 reads a live-traffic jam's heavy flag
 * (a Boolean) from a list of BrowseJam.
 */
public final class IndexLookup implements Function1 {
    public final int kind;
    public final List items;

    public IndexLookup(int kind, List items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public Object invoke(Object index) {
        return ((BrowseJam) items.get(((Number) index).intValue())).heavy;
    }
}
