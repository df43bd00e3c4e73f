package app.core;

import app.encoding.J4_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that marks the monitor active. invoke builds a fresh instance for each call and
 * runs the body directly.
 */
public final class StatusCollectContinuation extends X3.g_2 implements Function2 {
   public final MarkerIcons monitor;

   public StatusCollectContinuation(MarkerIcons monitor, Continuation completion) {
      super(2, completion);
      this.monitor = monitor;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      r4.w_2 scope = (r4.w_2)p1;
      StatusCollectContinuation continuation = (StatusCollectContinuation)i((Continuation)p2, scope);
      Unit unit = Unit.INSTANCE;
      continuation.l(unit);
      return unit;
   }

   @Override
   public final Continuation i(Continuation completion, Object value) {
      return new StatusCollectContinuation(this.monitor, completion);
   }

   @Override
   public final Object l(Object result) {
      // setActive runs only after J4_2.b(result) returns.
      J4_2.b(result);
      this.monitor.setActive(true);
      return Unit.INSTANCE;
   }
}
