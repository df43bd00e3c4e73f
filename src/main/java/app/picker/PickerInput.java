package app.picker;

/** The kind of media that the photo picker is asked for. */
public interface PickerInput {
}
