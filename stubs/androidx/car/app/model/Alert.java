// Stand-in for the Car App Library's Alert (the library is not served)
package androidx.car.app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** A short-lived notice over the current template, with at most two actions. */
public final class Alert {
    private final int id;
    private final CarText title;
    private final CarText subtitle;
    private final CarIcon icon;
    private final List<Action> actions;
    private final long durationMillis;
    private final AlertCallbackDelegate callbackDelegate;

    private Alert(Builder b) {
        this.id = b.id;
        this.title = b.title;
        this.subtitle = b.subtitle;
        this.icon = b.icon;
        this.actions = Collections.unmodifiableList(new ArrayList<>(b.actions));
        this.durationMillis = b.durationMillis;
        this.callbackDelegate = b.callbackDelegate;
    }

    public int getId() {
        return id;
    }

    public CarText getTitle() {
        return title;
    }

    public CarText getSubtitle() {
        return subtitle;
    }

    public CarIcon getIcon() {
        return icon;
    }

    public List<Action> getActions() {
        return actions;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public AlertCallbackDelegate getCallbackDelegate() {
        return callbackDelegate;
    }

    @Override
    public String toString() {
        return "[id: " + id + ", title: " + title + ", actions: " + actions.size() + ", duration: " + durationMillis + "]";
    }

    public static final class Builder {
        private static final int MAX_ACTIONS = 2;

        final int id;
        final CarText title;
        final long durationMillis;
        CarText subtitle;
        CarIcon icon;
        final List<Action> actions = new ArrayList<>();
        AlertCallbackDelegate callbackDelegate;

        /** @throws IllegalArgumentException if the duration is not positive */
        public Builder(int alertId, CarText title, long durationMillis) {
            if (durationMillis <= 0) {
                throw new IllegalArgumentException("Duration should be a positive number");
            }
            this.id = alertId;
            this.title = Objects.requireNonNull(title);
            this.durationMillis = durationMillis;
        }

        public Builder setSubtitle(CarText subtitle) {
            this.subtitle = Objects.requireNonNull(subtitle);
            return this;
        }

        public Builder setIcon(CarIcon icon) {
            this.icon = Objects.requireNonNull(icon);
            return this;
        }

        /** @throws IllegalStateException if the alert has two actions already */
        public Builder addAction(Action action) {
            Objects.requireNonNull(action);
            if (actions.size() >= MAX_ACTIONS) {
                throw new IllegalStateException("Cannot add more than " + MAX_ACTIONS + " actions");
            }
            actions.add(action);
            return this;
        }

        public Builder setCallback(AlertCallback callback) {
            this.callbackDelegate = AlertCallbackDelegateImpl.create(callback);
            return this;
        }

        public Alert build() {
            return new Alert(this);
        }
    }
}
