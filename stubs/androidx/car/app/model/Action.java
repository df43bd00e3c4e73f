// Stand-in for the Car App Library's Action (the library is not served)
package androidx.car.app.model;

import java.util.Objects;

/** A button: a custom one (title and/or icon, click listener) or one of the host's (back, pan). */
public final class Action {
    /**
     * Unlike the library's Action, this stub overrides toString but neither equals nor hashCode,
     * so two actions built with the same fields compare unequal and only the shared APP_ICON, BACK
     * and PAN instances match, by identity.
     */
    public static final int TYPE_CUSTOM = 1;
    public static final int TYPE_APP_ICON = 0x10000 | 2;
    public static final int TYPE_BACK = 0x10000 | 3;
    public static final int TYPE_PAN = 0x10000 | 4;

    public static final int FLAG_PRIMARY = 1;
    public static final int FLAG_IS_PERSISTENT = 2;
    public static final int FLAG_DEFAULT = 4;

    public static final Action APP_ICON = new Action(TYPE_APP_ICON, null, null, null, null, 0);
    public static final Action BACK = new Action(TYPE_BACK, null, null, null, null, 0);
    public static final Action PAN = new Action(TYPE_PAN, null, null, null, null, 0);

    private final int type;
    private final CarText title;
    private final CarIcon icon;
    private final OnClickDelegate onClickDelegate;
    private final CarColor backgroundColor;
    private final int flags;

    private Action(int type, CarText title, CarIcon icon, OnClickDelegate onClickDelegate,
            CarColor backgroundColor, int flags) {
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.onClickDelegate = onClickDelegate;
        this.backgroundColor = backgroundColor;
        this.flags = flags;
    }

    public int getType() {
        return type;
    }

    public boolean isStandard() {
        return type != TYPE_CUSTOM;
    }

    public CarText getTitle() {
        return title;
    }

    public CarIcon getIcon() {
        return icon;
    }

    public OnClickDelegate getOnClickDelegate() {
        return onClickDelegate;
    }

    public CarColor getBackgroundColor() {
        return backgroundColor;
    }

    public int getFlags() {
        return flags;
    }

    @Override
    public String toString() {
        return "[type: " + type + ", title: " + title + ", icon: " + icon + ", flags: " + flags + "]";
    }

    /** Builds a custom action. */
    public static final class Builder {
        private CarText title;
        private CarIcon icon;
        private OnClickDelegate onClickDelegate;
        private CarColor backgroundColor = CarColor.DEFAULT;
        private int flags;

        public Builder() {
        }

        public Builder setTitle(CharSequence title) {
            return setTitle(CarText.create(Objects.requireNonNull(title)));
        }

        public Builder setTitle(CarText title) {
            this.title = Objects.requireNonNull(title);
            return this;
        }

        public Builder setIcon(CarIcon icon) {
            this.icon = Objects.requireNonNull(icon);
            return this;
        }

        public Builder setOnClickListener(OnClickListener listener) {
            this.onClickDelegate = OnClickDelegateImpl.create(listener);
            return this;
        }

        public Builder setBackgroundColor(CarColor backgroundColor) {
            this.backgroundColor = Objects.requireNonNull(backgroundColor);
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags |= flags;
            return this;
        }

        /** @throws IllegalStateException if the action has neither a title nor an icon */
        public Action build() {
            if (icon == null && CarText.isNullOrEmpty(title)) {
                throw new IllegalStateException("An action must have either an icon or a title");
            }
            return new Action(TYPE_CUSTOM, title, icon, onClickDelegate, backgroundColor, flags);
        }
    }
}
