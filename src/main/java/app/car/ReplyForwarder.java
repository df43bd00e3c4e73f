/*
 * Turns a raw car Reply into an Outcome (Success or Refused) and passes it to ResultHandler, which
 * reacts to the start attempt on the preview screen.
 */
package app.car;

import java.util.Map;

import app.encoding.ErrorResponseParser;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ReplyForwarder implements Function1 {
    public final ResultHandler handler;
    public final CarNavController car;
    public final boolean alwaysReply;

    public ReplyForwarder(ResultHandler resultHandler, CarNavController carNavController, boolean z) {
        this.handler = resultHandler;
        this.car = carNavController;
        this.alwaysReply = z;
    }

    @Override
    public final Object invoke(Object obj) {
        Outcome outcome;
        Reply carReply = (Reply) obj;
        Intrinsics.checkNotNullParameter(carReply, "reply");
        // The controller status is read once, as the fallback failure when a reply has no
        // parseable error.
        CarFailure unavailableFailure = this.car.getStatus();
        // Sampled on entry; used only by the override further down.
        boolean sending = CarBridge.sending;
        Success success = Success.INSTANCE;
        if (carReply instanceof Response) {
            Object payload = ((Response) carReply).value;
            Map map = payload instanceof Map ? (Map) payload : null;
            // Only Boolean TRUE counts, so a string "true" or a missing key leads to refusal.
            boolean isOk = map != null ? Intrinsics.areEqual(map.get("ok"), Boolean.TRUE) : false;
            if (isOk) {
                outcome = success;
            } else {
                CarFailure errorResponse = ErrorResponseParser.parseErrorResponse(payload);
                // An unparseable error payload falls back to the controller status.
                if (errorResponse == null) {
                    errorResponse = unavailableFailure;
                }
                outcome = new Refused(errorResponse);
            }
        } else {
            // Every non-Response reply starts out refused with the status failure.
            outcome = new Refused(unavailableFailure);
        }
        // A CarSignal or a NotImplementedResponse still counts as success when alwaysReply is
        // false and the bridge was sending. Example: CarSignal, alwaysReply false, sending true
        // gives Success.
        if (((carReply instanceof CarSignal) || (carReply instanceof NotImplementedResponse)) && !this.alwaysReply && sending) {
            outcome = success;
        }
        this.handler.invoke(outcome);
        return Unit.INSTANCE;
    }
}
