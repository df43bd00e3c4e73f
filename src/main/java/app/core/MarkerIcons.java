package app.core;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * A monitor that is switched on and off; its collectors follow active. StatusCollectContinuation
 * switches it on from a coroutine.
 */
public final class MarkerIcons {
    public final MutableStateFlow<Boolean> active = StateFlowKt.MutableStateFlow(false);

    public void setActive(boolean value) {
        active.setValue(value);
    }
}
