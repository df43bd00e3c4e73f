// Stand-in for androidx.navigationevent's NavigationEvent (navigationevent is not served): one step of a
// back gesture or a back press, with the edge it started from, its progress from 0 to 1, the touch point
// and the frame time.
package androidx.navigationevent;

public final class NavigationEvent {
    private final int swipeEdge;
    private final float progress;
    private final float touchX;
    private final float touchY;
    private final long frameTimeMillis;

    public NavigationEvent(int swipeEdge, float progress, float touchX, float touchY, long frameTimeMillis) {
        this.swipeEdge = swipeEdge;
        this.progress = progress;
        this.touchX = touchX;
        this.touchY = touchY;
        this.frameTimeMillis = frameTimeMillis;
    }
}
