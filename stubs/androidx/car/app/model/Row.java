// Stand-in for the Car App Library's Row (the library is not served)
package androidx.car.app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** A list entry: a title, lines of text, an optional image and click listener. */
public final class Row implements Item {
    public static final int IMAGE_TYPE_SMALL = 1;
    public static final int IMAGE_TYPE_LARGE = 2;
    public static final int IMAGE_TYPE_ICON = 4;

    private final CarText title;
    private final List<CarText> texts;
    private final CarIcon image;
    private final int rowImageType;
    private final OnClickDelegate onClickDelegate;
    private final boolean browsable;
    private final boolean enabled;

    private Row(Builder b) {
        this.title = b.title;
        this.texts = Collections.unmodifiableList(new ArrayList<>(b.texts));
        this.image = b.image;
        this.rowImageType = b.rowImageType;
        this.onClickDelegate = b.onClickDelegate;
        this.browsable = b.browsable;
        this.enabled = b.enabled;
    }

    public CarText getTitle() {
        return title;
    }

    public List<CarText> getTexts() {
        return texts;
    }

    public CarIcon getImage() {
        return image;
    }

    public int getRowImageType() {
        return rowImageType;
    }

    public OnClickDelegate getOnClickDelegate() {
        return onClickDelegate;
    }

    public boolean isBrowsable() {
        return browsable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only toString is overridden, so two rows with the same content compare by identity; the
     * library's Row also overrides equals and hashCode.
     */
    @Override
    public String toString() {
        return "[title: " + title + ", texts: " + texts + ", image: " + image + "]";
    }

    public static final class Builder {
        CarText title;
        final List<CarText> texts = new ArrayList<>();
        CarIcon image;
        int rowImageType = IMAGE_TYPE_SMALL;
        OnClickDelegate onClickDelegate;
        boolean browsable;
        boolean enabled = true;

        public Builder() {
        }

        /** @throws IllegalArgumentException if the title is empty */
        public Builder setTitle(CharSequence title) {
            return setTitle(CarText.create(Objects.requireNonNull(title)));
        }

        public Builder setTitle(CarText title) {
            if (Objects.requireNonNull(title).isEmpty()) {
                throw new IllegalArgumentException("The title cannot be null or empty");
            }
            this.title = title;
            return this;
        }

        public Builder addText(CharSequence text) {
            return addText(CarText.create(Objects.requireNonNull(text)));
        }

        public Builder addText(CarText text) {
            texts.add(Objects.requireNonNull(text));
            return this;
        }

        public Builder setImage(CarIcon image) {
            return setImage(image, IMAGE_TYPE_SMALL);
        }

        public Builder setImage(CarIcon image, int imageType) {
            this.image = Objects.requireNonNull(image);
            this.rowImageType = imageType;
            return this;
        }

        public Builder setOnClickListener(OnClickListener listener) {
            this.onClickDelegate = OnClickDelegateImpl.create(listener);
            return this;
        }

        public Builder setBrowsable(boolean browsable) {
            this.browsable = browsable;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /** @throws IllegalStateException if no title is set, or a browsable row has no click listener */
        public Row build() {
            if (title == null) {
                throw new IllegalStateException("A title must be set on the row");
            }
            if (browsable && onClickDelegate == null) {
                throw new IllegalStateException("A browsable row must have its onClickListener set");
            }
            return new Row(this);
        }
    }
}
