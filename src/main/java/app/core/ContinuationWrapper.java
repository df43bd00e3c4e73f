/*
 * Holds the resume state of a suspended ConfigSource.await call: invokeSuspend stores the result,
 * sets the sign bit of label, and re-enters await with this same object.
 */
package app.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationWrapper extends ContinuationImpl {
   public Object result;
   public int label;
   public final ConfigSource owner;

   public ContinuationWrapper(ConfigSource owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.await(this);
   }
}
