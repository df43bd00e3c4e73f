package app.picker;

/** Images and videos, with no type filter. */
public final class AnyMedia implements PickerInput {
}
