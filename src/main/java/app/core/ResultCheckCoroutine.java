/*
 * A two-argument suspend lambda that tells whether a SuspendConfig is a RouteSet or an Outcome.
 * invoke makes a fresh copy through create, which stores the config in state, and then runs
 * invokeSuspend on that copy. invokeSuspend rethrows a failed result and otherwise returns the
 * type check as a boxed Boolean without ever suspending.
 */
package app.core;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ResultCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object state;

   public ResultCheckCoroutine(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Object invoke(Object suspendConfig, Object completion) {
      SuspendConfig config = (SuspendConfig)suspendConfig;
      // Each call binds the config to a fresh copy through create and runs it.
      return ((ResultCheckCoroutine)this.create(config, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Arity 2 matches the two arguments that invoke takes.
      ResultCheckCoroutine coroutine = new ResultCheckCoroutine(2, completion);
      coroutine.state = value;
      return coroutine;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      SuspendConfig current = (SuspendConfig)this.state;
      return current instanceof RouteSet || current instanceof Outcome;
   }
}
