/*
 * Two callbacks for PlacePreviewScreen in one class, picked by a selector. Selector 0 takes the
 * preview Result and stores routes or an error. Any other value takes the start Outcome, then
 * closes the screens, re-requests the preview, shows a toast, or shows an error. Both write the
 * screen's fields and invalidate, and both do nothing once the screen is inactive.
 */
package app.car;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import app.dispatch.TaskRunnable;
import app.encoding.ChannelBinder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.NoWhenBranchMatchedException;

public final class ResultHandler implements Function1 {
    public final int $r8$classId;
    public final PlacePreviewScreen owner;

    public ResultHandler(PlacePreviewScreen placePreviewScreen, int i) {
        this.$r8$classId = i;
        this.owner = placePreviewScreen;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                Result result = (Result) obj;
                Intrinsics.checkNotNullParameter(result, "result");
                PlacePreviewScreen placePreviewScreen = this.owner;
                // Late replies for an inactive screen are dropped without touching its state.
                if (placePreviewScreen.active) {
                    if (result instanceof RoutesResult) {
                        RoutesResult routesResult = (RoutesResult) result;
                        placePreviewScreen.previewId = routesResult.previewId;
                        List list = routesResult.routes;
                        placePreviewScreen.alternatives = list;
                        // A new list always starts with the first route selected.
                        placePreviewScreen.selectedIndex = 0;
                        Handler myReceiver = new Handler(Looper.getMainLooper());
                        // Hands the routes, a main-looper Handler and the screen to a TaskRunnable
                        // on the screen's shared single-thread executor.
                        PlacePreviewScreen.executor.execute(new TaskRunnable(list, myReceiver, placePreviewScreen));
                    } else {
                        if (!(result instanceof FailedResult)) {
                            // Any other Result type throws.
                            throw new NoWhenBranchMatchedException();
                        }
                        String b5 = ((FailedResult) result).failure.message;
                        // A blank failure message is replaced by the localized "unavailable".
                        placePreviewScreen.errorText = StringsKt.isBlank(b5) ? placePreviewScreen.car.strings.localize("unavailable") : b5;
                    }
                    // One redraw covers both branches.
                    placePreviewScreen.invalidate();
                }
                return Unit.INSTANCE;
            default:
                Outcome outcome = (Outcome) obj;
                Intrinsics.checkNotNullParameter(outcome, "result");
                PlacePreviewScreen placePreviewScreen2 = this.owner;
                if (placePreviewScreen2.active) {
                    // Cleared first, so every outcome brings back the list and Start unless the
                    // screen closes.
                    placePreviewScreen2.fetching = false;
                    if (outcome.equals(Success.INSTANCE)) {
                        // Marked closed before popToRoot removes every screen above the root.
                        placePreviewScreen2.closed = true;
                        ChannelBinder.screenManager(placePreviewScreen2).popToRoot();
                    } else {
                        if (!(outcome instanceof Refused)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        CarFailure carFailure = ((Refused) outcome).failure;
                        String str = carFailure.kind;
                        String message = carFailure.message;
                        // "expired" silently fetches a fresh preview, and requestPreview clears
                        // the list and error.
                        if (str.equals("expired")) {
                            placePreviewScreen2.requestPreview();
                        } else if (str.equals("busy")) {
                            // "busy" keeps the current routes and shows only a toast.
                            placePreviewScreen2.car.bridge.showToast(message);
                            placePreviewScreen2.invalidate();
                        } else {
                            // Any other kind becomes the error text, using the same
                            // blank-to-"unavailable" rule as selector 0.
                            if (StringsKt.isBlank(message)) {
                                message = placePreviewScreen2.car.strings.localize("unavailable");
                            }
                            placePreviewScreen2.errorText = message;
                            placePreviewScreen2.invalidate();
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
