// Stand-in for the Car App Library's SearchTemplate (the library is not served)
package androidx.car.app.model;

import java.util.Objects;

/** A search box with a result list (or a loading spinner); typed text goes to a SearchCallback. */
public final class SearchTemplate implements Template {
    /** Told when the search text changes or is submitted. */
    public interface SearchCallback {
        default void onSearchTextChanged(String searchText) {
        }

        default void onSearchSubmitted(String searchText) {
        }
    }

    private final boolean loading;
    private final String initialSearchText;
    private final String searchHint;
    private final ItemList itemList;
    private final boolean showKeyboardByDefault;
    private final Action headerAction;
    private final ActionStrip actionStrip;
    private final SearchCallbackDelegate searchCallbackDelegate;

    private SearchTemplate(Builder b) {
        this.loading = b.loading;
        this.initialSearchText = b.initialSearchText;
        this.searchHint = b.searchHint;
        this.itemList = b.itemList;
        this.showKeyboardByDefault = b.showKeyboardByDefault;
        this.headerAction = b.headerAction;
        this.actionStrip = b.actionStrip;
        this.searchCallbackDelegate = SearchCallbackDelegateImpl.create(b.callback);
    }

    public boolean isLoading() {
        return loading;
    }

    public String getInitialSearchText() {
        return initialSearchText;
    }

    public String getSearchHint() {
        return searchHint;
    }

    public ItemList getItemList() {
        return itemList;
    }

    public boolean isShowKeyboardByDefault() {
        return showKeyboardByDefault;
    }

    public Action getHeaderAction() {
        return headerAction;
    }

    public ActionStrip getActionStrip() {
        return actionStrip;
    }

    public SearchCallbackDelegate getSearchCallbackDelegate() {
        return searchCallbackDelegate;
    }

    /**
     * Only toString is overridden, so two templates compare by identity; the library's
     * SearchTemplate also overrides equals and hashCode.
     */
    @Override
    public String toString() {
        return "SearchTemplate[text: " + initialSearchText + ", loading: " + loading + ", list: " + itemList + "]";
    }

    public static final class Builder {
        final SearchCallback callback;
        boolean loading;
        String initialSearchText;
        String searchHint;
        ItemList itemList;
        boolean showKeyboardByDefault = true;
        Action headerAction;
        ActionStrip actionStrip;

        public Builder(SearchCallback callback) {
            this.callback = Objects.requireNonNull(callback);
        }

        public Builder setLoading(boolean loading) {
            this.loading = loading;
            return this;
        }

        public Builder setInitialSearchText(String initialSearchText) {
            this.initialSearchText = Objects.requireNonNull(initialSearchText);
            return this;
        }

        public Builder setSearchHint(String searchHint) {
            this.searchHint = Objects.requireNonNull(searchHint);
            return this;
        }

        public Builder setItemList(ItemList itemList) {
            this.itemList = Objects.requireNonNull(itemList);
            return this;
        }

        public Builder setShowKeyboardByDefault(boolean showKeyboardByDefault) {
            this.showKeyboardByDefault = showKeyboardByDefault;
            return this;
        }

        /**
         * Any action is kept, whereas the library accepts only the app icon or back action here
         * and throws IllegalArgumentException otherwise.
         */
        public Builder setHeaderAction(Action headerAction) {
            this.headerAction = Objects.requireNonNull(headerAction);
            return this;
        }

        public Builder setActionStrip(ActionStrip actionStrip) {
            this.actionStrip = Objects.requireNonNull(actionStrip);
            return this;
        }

        /** @throws IllegalStateException if the template is loading and has a list */
        public SearchTemplate build() {
            if (loading && itemList != null) {
                throw new IllegalStateException("Template is in a loading state but a list is set");
            }
            return new SearchTemplate(this);
        }
    }
}
