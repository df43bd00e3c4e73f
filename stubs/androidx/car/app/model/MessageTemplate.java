// Stand-in for the Car App Library's MessageTemplate (the library is not served)
package androidx.car.app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** A message with up to two actions under a header, or a loading spinner. */
public final class MessageTemplate implements Template {
    private final boolean loading;
    private final CarText title;
    private final CarText message;
    private final CarText debugMessage;
    private final CarIcon icon;
    private final Action headerAction;
    private final ActionStrip actionStrip;
    private final List<Action> actions;
    private final Header header;

    private MessageTemplate(Builder b) {
        this.loading = b.loading;
        this.title = b.title;
        this.message = b.message;
        this.debugMessage = b.debugMessage;
        this.icon = b.icon;
        this.headerAction = b.headerAction;
        this.actionStrip = b.actionStrip;
        this.actions = Collections.unmodifiableList(new ArrayList<>(b.actions));
        this.header = b.header;
    }

    public boolean isLoading() {
        return loading;
    }

    public CarText getTitle() {
        return title;
    }

    public CarText getMessage() {
        return message;
    }

    public CarText getDebugMessage() {
        return debugMessage;
    }

    public CarIcon getIcon() {
        return icon;
    }

    public Action getHeaderAction() {
        return headerAction;
    }

    public ActionStrip getActionStrip() {
        return actionStrip;
    }

    public List<Action> getActions() {
        return actions;
    }

    public Header getHeader() {
        return header;
    }

    /**
     * Only toString is overridden, so two templates compare by identity; the library's
     * MessageTemplate also overrides equals and hashCode.
     */
    @Override
    public String toString() {
        return "MessageTemplate[title: " + title + ", message: " + message + ", actions: " + actions.size() + "]";
    }

    public static final class Builder {
        private static final int MAX_ACTIONS = 2;

        boolean loading;
        CarText title;
        final CarText message;
        CarText debugMessage;
        CarIcon icon;
        Action headerAction;
        ActionStrip actionStrip;
        final List<Action> actions = new ArrayList<>();
        Header header;

        public Builder(CharSequence message) {
            this(CarText.create(Objects.requireNonNull(message)));
        }

        public Builder(CarText message) {
            this.message = Objects.requireNonNull(message);
        }

        public Builder setLoading(boolean loading) {
            this.loading = loading;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = CarText.create(Objects.requireNonNull(title));
            return this;
        }

        public Builder setDebugMessage(String debugMessage) {
            this.debugMessage = CarText.create(Objects.requireNonNull(debugMessage));
            return this;
        }

        public Builder setDebugMessage(Throwable cause) {
            return setDebugMessage(android.util.Log.getStackTraceString(Objects.requireNonNull(cause)));
        }

        public Builder setIcon(CarIcon icon) {
            this.icon = Objects.requireNonNull(icon);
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

        /**
         * Any strip is kept unchecked, whereas the library validates the strip's actions first.
         */
        public Builder setActionStrip(ActionStrip actionStrip) {
            this.actionStrip = Objects.requireNonNull(actionStrip);
            return this;
        }

        public Builder addAction(Action action) {
            actions.add(Objects.requireNonNull(action));
            return this;
        }

        /** Also takes over the header's start action, title and end actions. */
        public Builder setHeader(Header header) {
            this.header = Objects.requireNonNull(header);
            if (header.getStartHeaderAction() != null) {
                this.headerAction = header.getStartHeaderAction();
            }
            if (header.getTitle() != null) {
                this.title = header.getTitle();
            }
            if (!header.getEndHeaderActions().isEmpty()) {
                ActionStrip.Builder strip = new ActionStrip.Builder();
                for (Action action : header.getEndHeaderActions()) {
                    strip.addAction(action);
                }
                this.actionStrip = strip.build();
            }
            return this;
        }

        /** @throws IllegalStateException if the message is empty or there are more than two actions */
        public MessageTemplate build() {
            if (message.isEmpty()) {
                throw new IllegalStateException("Message cannot be empty");
            }
            if (actions.size() > MAX_ACTIONS) {
                throw new IllegalArgumentException("The number of actions on the template exceeded the supported max of " + MAX_ACTIONS);
            }
            return new MessageTemplate(this);
        }
    }
}
