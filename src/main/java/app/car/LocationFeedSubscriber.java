package app.car;

import android.util.Log;

public final class LocationFeedSubscriber extends V3.a_2 implements r4.u_2 {

    @Override
    public final void E(Throwable th) {
        Log.w("RenvaLix", "car location feed ended: " + th);
    }

    public LocationFeedSubscriber(V3.h_2 key) {
        super(key);
    }
}
