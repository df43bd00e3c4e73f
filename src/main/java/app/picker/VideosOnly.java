package app.picker;

/** Videos only ("video/*"). */
public final class VideosOnly implements PickerInput {
}
