/*
 * Creates a main-looper Handler and a MethodChannel on the given messenger, and installs a
 * CarChannelHandler to receive incoming calls on that channel as soon as the object is
 * constructed.
 */
package app.car;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public final class NavMessenger {
    public final Handler mainHandler;
    public final MethodChannel channel;

    public NavMessenger(BinaryMessenger messenger) {
        // Bound to the main looper, so work posted here runs on the UI thread whichever thread
        // constructs this object.
        mainHandler = new Handler(Looper.getMainLooper());
        channel = new MethodChannel(messenger, "com.dradevo.nav/androidauto");
        channel.setMethodCallHandler(new CarChannelHandler());
    }
}
