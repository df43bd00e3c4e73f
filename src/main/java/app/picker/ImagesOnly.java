package app.picker;

/** Images only ("image/*"). */
public final class ImagesOnly implements PickerInput {
}
