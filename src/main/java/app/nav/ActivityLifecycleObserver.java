/*
 * Implements Android's activity lifecycle callbacks so that every activity start calls get() on
 * the held ProviderFactory. The other six lifecycle events are accepted and ignored.
 */
package app.nav;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.nav.factory.ProviderFactory;

/** Forwards Activity start events to [ProviderFactory]. */
public final class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {

  /**
   * Set once in the constructor and used on each activity start.
   */
  public final ProviderFactory listener;

  public ActivityLifecycleObserver(ProviderFactory listener) {
    this.listener = listener;
  }

  @Override public void onActivityStarted(@NonNull Activity activity) {
    // The value returned by get() is discarded, so only what get() does matters here.
    listener.get();
  }

  @Override public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}
  @Override public void onActivityResumed(@NonNull Activity activity) {}
  @Override public void onActivityPaused(@NonNull Activity activity) {}
  @Override public void onActivityStopped(@NonNull Activity activity) {}
  @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}
  @Override public void onActivityDestroyed(@NonNull Activity activity) {}
}
