/*
 * Relays connectivity changes to the offline region manager. Both overridden events post the same
 * task (tag 1) onto the manager's handler, so the work runs on that handler's thread.
 */
package app.nav;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import kotlin.jvm.internal.Intrinsics;

/**
 * Connectivity listener: every change posts a task for the manager
 * to its handler.
 */
public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final OfflineRegionManager owner;

    public NetworkChangeCallback(OfflineRegionManager offlineRegionManager) {
        this.owner = offlineRegionManager;
    }

    @Override
    public void onAvailable(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        OfflineRegionManager manager = this.owner;
        // Each event posts its own task, so a burst of capability changes queues several identical
        // tasks.
        manager.handler.post(new TaggedTask(1, manager));
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        Intrinsics.checkNotNullParameter(network, "network");
        Intrinsics.checkNotNullParameter(capabilities, "capabilities");
        OfflineRegionManager manager = this.owner;
        manager.handler.post(new TaggedTask(1, manager));
    }
}
