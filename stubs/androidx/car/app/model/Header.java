// Stand-in for the Car App Library's Header (the library is not served)
package androidx.car.app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** The top bar of a template: a start action (e.g. back), a title and end actions. */
public final class Header {
    private final Action startHeaderAction;
    private final CarText title;
    private final List<Action> endHeaderActions;

    private Header(Builder b) {
        this.startHeaderAction = b.startHeaderAction;
        this.title = b.title;
        this.endHeaderActions = Collections.unmodifiableList(new ArrayList<>(b.endHeaderActions));
    }

    public Action getStartHeaderAction() {
        return startHeaderAction;
    }

    public CarText getTitle() {
        return title;
    }

    public List<Action> getEndHeaderActions() {
        return endHeaderActions;
    }

    @Override
    public String toString() {
        return "[title: " + title + ", start: " + startHeaderAction + ", end: " + endHeaderActions.size() + "]";
    }

    public static final class Builder {
        Action startHeaderAction;
        CarText title;
        final List<Action> endHeaderActions = new ArrayList<>();

        public Builder() {
        }

        public Builder setStartHeaderAction(Action action) {
            // This accepts any non-null action, unlike the library, which throws
            // IllegalArgumentException for an action that breaks its header-action rules.
            this.startHeaderAction = Objects.requireNonNull(action);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            return setTitle(CarText.create(Objects.requireNonNull(title)));
        }

        public Builder setTitle(CarText title) {
            this.title = Objects.requireNonNull(title);
            return this;
        }

        public Builder addEndHeaderAction(Action action) {
            endHeaderActions.add(Objects.requireNonNull(action));
            return this;
        }

        /** @throws IllegalStateException if neither a title nor a start action is set */
        public Header build() {
            if (startHeaderAction == null && CarText.isNullOrEmpty(title)) {
                throw new IllegalStateException("Either the title or start header action must be set");
            }
            return new Header(this);
        }
    }
}
