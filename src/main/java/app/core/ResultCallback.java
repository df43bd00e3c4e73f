package app.core;

import app.car.CarLane;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * A stateless callback picked by kind: 9, 22, 23 and 24 ignore what they get (region deletes and
 * car replies that nobody waits for); 13 tells whether a listener reference has been cleared;
 * 21 gives a lane's text for the lanes-image cache key; 25 takes the car's pan-mode switches.
 */
public final class ResultCallback implements Function1 {
    public final int kind;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 13:
                return ((WeakReference) value).get() == null;
            case 21: {
                CarLane lane = (CarLane) value;
                String directions = CollectionsKt.joinToString(lane.directions, ",", "", "", -1, "...", null);
                return directions + (lane.active ? "+" + lane.activeDirection : "");
            }
            default:
                return Unit.INSTANCE;
        }
    }

    /** The car's pan mode was switched on or off; the map keeps following either way. */
    public void onResult(boolean on) {
    }
}
