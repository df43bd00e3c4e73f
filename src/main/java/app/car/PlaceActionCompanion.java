package app.car;

/** The companion object of {@link PlaceAction}. */
public final class PlaceActionCompanion {
}
