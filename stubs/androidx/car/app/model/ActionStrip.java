// Stand-in for the Car App Library's ActionStrip (the library is not served)
package androidx.car.app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/** A row of actions shown over a template or the map. */
public final class ActionStrip {
    private final List<Action> actions;

    private ActionStrip(List<Action> actions) {
        this.actions = Collections.unmodifiableList(new ArrayList<>(actions));
    }

    public List<Action> getActions() {
        return actions;
    }

    /** The first action of the given type, or null. */
    public Action getFirstActionOfType(int actionType) {
        for (Action action : actions) {
            if (action.getType() == actionType) return action;
        }
        return null;
    }

    @Override
    public String toString() {
        return "[action count: " + actions.size() + "]";
    }

    public static final class Builder {
        private final List<Action> actions = new ArrayList<>();
        private final Set<Integer> standardTypes = new HashSet<>();

        public Builder() {
        }

        /** @throws IllegalArgumentException if a standard action of the same type was added already */
        public Builder addAction(Action action) {
            Objects.requireNonNull(action);
            int type = action.getType();
            if (type != Action.TYPE_CUSTOM && !standardTypes.add(type)) {
                throw new IllegalArgumentException("Duplicated action types are disallowed: " + action);
            }
            actions.add(action);
            return this;
        }

        /** @throws IllegalStateException if no action was added */
        public ActionStrip build() {
            if (actions.isEmpty()) {
                throw new IllegalStateException("Action strip must contain at least 1 action");
            }
            return new ActionStrip(actions);
        }
    }
}
