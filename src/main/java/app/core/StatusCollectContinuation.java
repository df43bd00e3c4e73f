/*
 * Coroutine body that marks the held monitor active when it runs. invoke builds a fresh copy
 * through create and runs it at once with Unit, so it finishes in one step and returns Unit. If
 * the result passed in is a failure, the throw happens before setActive.
 */
package app.core;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StatusCollectContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * The only state carried over when create makes a copy.
    */
   public final MarkerIcons monitor;

   public StatusCollectContinuation(MarkerIcons monitor, Continuation completion) {
      super(2, completion);
      this.monitor = monitor;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      CoroutineScope scope = (CoroutineScope)p1;
      // create copies just the monitor, so each invoke starts from a new instance bound to the
      // given completion.
      StatusCollectContinuation continuation = (StatusCollectContinuation)create(scope, (Continuation)p2);
      Unit unit = Unit.INSTANCE;
      continuation.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new StatusCollectContinuation(this.monitor, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // setActive runs only after ResultKt.throwOnFailure(result) returns.
      ResultKt.throwOnFailure(result);
      this.monitor.setActive(true);
      return Unit.INSTANCE;
   }
}
