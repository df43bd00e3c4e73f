// Stand-in for the Car App Library's SectionedItemList (the library is not served)
package androidx.car.app.model;

import java.util.Objects;

/** An {@link ItemList} under a section header. */
public final class SectionedItemList {
    private final ItemList itemList;
    private final CarText header;

    private SectionedItemList(ItemList itemList, CarText header) {
        this.itemList = itemList;
        this.header = header;
    }

    public static SectionedItemList create(ItemList itemList, CharSequence sectionHeader) {
        return new SectionedItemList(Objects.requireNonNull(itemList), CarText.create(Objects.requireNonNull(sectionHeader)));
    }

    public ItemList getItemList() {
        return itemList;
    }

    public CarText getHeader() {
        return header;
    }

    @Override
    public String toString() {
        return "[header: " + header + ", list: " + itemList + "]";
    }
}
