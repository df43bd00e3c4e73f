// Stand-in for the Car App Library's ListTemplate (the library is not served)
package androidx.car.app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** A header over one list or several sectioned lists, or a loading spinner. */
public final class ListTemplate implements Template {
    private final boolean loading;
    private final Header header;
    private final ItemList singleList;
    private final List<SectionedItemList> sectionedLists;
    private final ActionStrip actionStrip;

    private ListTemplate(Builder b) {
        this.loading = b.loading;
        this.header = b.header;
        this.singleList = b.singleList;
        this.sectionedLists = Collections.unmodifiableList(new ArrayList<>(b.sectionedLists));
        this.actionStrip = b.actionStrip;
    }

    public boolean isLoading() {
        return loading;
    }

    public Header getHeader() {
        return header;
    }

    public ItemList getSingleList() {
        return singleList;
    }

    public List<SectionedItemList> getSectionedLists() {
        return sectionedLists;
    }

    public ActionStrip getActionStrip() {
        return actionStrip;
    }

    /**
     * Only toString is overridden, so two templates compare by identity; the library's
     * ListTemplate also overrides equals and hashCode.
     */
    @Override
    public String toString() {
        return "ListTemplate[header: " + header + ", loading: " + loading + "]";
    }

    public static final class Builder {
        boolean loading;
        Header header;
        ItemList singleList;
        final List<SectionedItemList> sectionedLists = new ArrayList<>();
        ActionStrip actionStrip;
        private boolean hasSelectableList;

        public Builder() {
        }

        public Builder setLoading(boolean loading) {
            this.loading = loading;
            return this;
        }

        public Builder setHeader(Header header) {
            this.header = Objects.requireNonNull(header);
            return this;
        }

        /** Replaces any sectioned lists. */
        public Builder setSingleList(ItemList list) {
            this.singleList = Objects.requireNonNull(list);
            sectionedLists.clear();
            hasSelectableList = false;
            return this;
        }

        /**
         * Replaces a single list.
         *
         * @throws IllegalArgumentException if the header is empty, or a selectable list is added
         *     where sections are mixed
         */
        public Builder addSectionedList(SectionedItemList list) {
            Objects.requireNonNull(list);
            if (list.getHeader().isEmpty()) {
                throw new IllegalArgumentException("Header cannot be empty");
            }
            boolean selectable = list.getItemList().getOnSelectedDelegate() != null;
            if (hasSelectableList || (selectable && !sectionedLists.isEmpty())) {
                throw new IllegalArgumentException(
                        "A selectable list cannot be added alongside any other lists");
            }
            hasSelectableList = selectable;
            singleList = null;
            sectionedLists.add(list);
            return this;
        }

        /**
         * Any strip is stored as given, whereas the library checks the strip's actions against its
         * action constraints and throws IllegalArgumentException.
         */
        public Builder setActionStrip(ActionStrip actionStrip) {
            this.actionStrip = Objects.requireNonNull(actionStrip);
            return this;
        }

        /** @throws IllegalStateException if loading and lists are both set, or neither */
        public ListTemplate build() {
            boolean hasList = singleList != null || !sectionedLists.isEmpty();
            if (loading == hasList) {
                throw new IllegalStateException(
                        "Template is in a loading state but lists are added, or vice versa");
            }
            // Rows and item counts are not checked against any row-list limits here, unlike the
            // library's build, which validates the lists first.
            return new ListTemplate(this);
        }
    }
}
