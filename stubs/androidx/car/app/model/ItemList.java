// Stand-in for the Car App Library's ItemList (the library is not served)
package androidx.car.app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** A list of items; a selectable list reports the picked index instead of row clicks. */
public final class ItemList {
    /** Told which item of a selectable list the user picked. */
    public interface OnSelectedListener {
        void onSelected(int selectedIndex);
    }

    private final List<Item> items;
    private final int selectedIndex;
    private final OnSelectedDelegate onSelectedDelegate;
    private final CarText noItemsMessage;

    private ItemList(Builder b) {
        this.items = Collections.unmodifiableList(new ArrayList<>(b.items));
        this.selectedIndex = b.selectedIndex;
        this.onSelectedDelegate = b.onSelectedDelegate;
        this.noItemsMessage = b.noItemsMessage;
    }

    public List<Item> getItems() {
        return items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public OnSelectedDelegate getOnSelectedDelegate() {
        return onSelectedDelegate;
    }

    public CarText getNoItemsMessage() {
        return noItemsMessage;
    }

    @Override
    public String toString() {
        return "[items: " + items.size() + ", selected: " + selectedIndex + "]";
    }

    public static final class Builder {
        final List<Item> items = new ArrayList<>();
        int selectedIndex;
        OnSelectedDelegate onSelectedDelegate;
        CarText noItemsMessage;

        public Builder() {
        }

        public Builder addItem(Item item) {
            items.add(Objects.requireNonNull(item));
            return this;
        }

        public Builder setOnSelectedListener(OnSelectedListener listener) {
            this.onSelectedDelegate = OnSelectedDelegateImpl.create(listener);
            return this;
        }

        /** @throws IllegalArgumentException if the index is negative */
        public Builder setSelectedIndex(int selectedIndex) {
            if (selectedIndex < 0) {
                throw new IllegalArgumentException("The item index must be larger than or equal to 0");
            }
            this.selectedIndex = selectedIndex;
            return this;
        }

        public Builder setNoItemsMessage(CharSequence noItemsMessage) {
            this.noItemsMessage = CarText.create(Objects.requireNonNull(noItemsMessage));
            return this;
        }

        /**
         * @throws IllegalStateException if a selectable list is empty, its selected index is out of
         *     range, or one of its rows has a click listener
         */
        public ItemList build() {
            if (onSelectedDelegate != null) {
                if (items.isEmpty()) {
                    throw new IllegalStateException("A selectable list cannot be empty");
                }
                if (selectedIndex >= items.size()) {
                    throw new IllegalStateException("The selected item index (" + selectedIndex
                            + ") is larger than the size of the list (" + items.size() + ")");
                }
                for (Item item : items) {
                    if (item instanceof Row && ((Row) item).getOnClickDelegate() != null) {
                        throw new IllegalStateException(
                                "Items that belong to selectable lists can't have an onClickListener");
                    }
                }
            }
            return new ItemList(this);
        }
    }
}
