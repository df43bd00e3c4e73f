/*
 * Holds the resume state for a suspending NavigationSessionManager.collectNavigationState call. On
 * resume it stores the incoming result, flags the label, and calls that method again with itself
 * as the continuation.
 */
package app.nav;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public final NavigationSessionManager manager;

  public SuspendingContinuation(NavigationSessionManager manager, ContinuationImpl completion) {
    super(completion);
    this.manager = manager;
  }

  @org.jetbrains.annotations.Nullable
  @Override
  public final Object invokeSuspend(@org.jetbrains.annotations.NotNull Object $result) {
    this.result = $result;
    // Sign bit marks that the call is being resumed.
    this.label |= Integer.MIN_VALUE;
    // Passing this object back lets collectNavigationState read result and label and continue from
    // the point where it suspended.
    return NavigationSessionManager.collectNavigationState(this.manager, this);
  }
}
