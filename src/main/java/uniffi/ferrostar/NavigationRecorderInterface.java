package uniffi.ferrostar;

import java.util.List;

/**
 * What a navigation recorder offers besides observing: the recorded events and the recording as
 * JSON (RecordingException when it cannot be written).
 */
public interface NavigationRecorderInterface {
    void onGetInitialState(NavState state);

    void onUserLocationUpdate(UserLocation location, NavState state);

    void onAdvanceToNextStep(NavState state);

    void onRouteAvailable(Route route);

    List<NavigationRecordingEvent> getEvents();

    String getRecordingJson();
}
