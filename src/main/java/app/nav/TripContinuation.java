package app.nav;

public final class TripContinuation extends X3.c_2 {
    public final NavigationSessionManager owner;
    public Object result;
    public int stateBits;

    public TripContinuation(NavigationSessionManager navigationSessionManager, X3.c_2 completion) {
        super(completion);
        this.owner = navigationSessionManager;
    }

    @Override
    public final Object l(Object obj) {
        // Stores the resumed result and sets the top bit of stateBits before re-entering
        // collectTrip with this continuation.
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return NavigationSessionManager.collectTrip(this.owner, this);
    }
}
