// Stand-in for the Flutter engine's io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import io.flutter.plugin.common.PluginRegistry;

/**
 * getLifecycle returns the Lifecycle here, while the engine's returns an Object wrapping it.
 */
public interface ActivityPluginBinding {
    Activity getActivity();

    /** The activity's lifecycle. */
    Lifecycle getLifecycle();

    void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener);
}
