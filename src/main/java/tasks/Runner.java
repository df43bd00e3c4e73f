package tasks;

import app.car.PlacePreviewScreen;

import io.flutter.plugin.common.MethodChannel;

/**
 * A reply posted to a handler, chosen by kind: 25 answers a Flutter result with the value; 27 gives
 * the place preview screen the sampled shapes of its route alternatives (one list per alternative)
 * and redraws it, unless the screen is no longer active.
 */
public final class Runner implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public Runner(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 25:
                ((MethodChannel.Result) target).success(value);
                return;
            case 27:
                PlacePreviewScreen screen = (PlacePreviewScreen) target;
                if (screen.active) {
                    screen.lastResult = value;
                    screen.invalidate();
                }
                return;
            default:
                throw new IllegalStateException("Runner kind " + kind);
        }
    }
}
