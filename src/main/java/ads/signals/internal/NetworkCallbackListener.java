package ads.signals.internal;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Listens to network callbacks and notifies the network monitor.
 */
final class NetworkCallbackListener extends ConnectivityManager.NetworkCallback {
    final NetworkMonitor monitor;

    /**
     * Initializes with a reference back to the main monitor.
     *
     * @param monitor main monitor instance
     */
    NetworkCallbackListener(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * Callbacks lock NetworkMonitor.class so updates from both callbacks are serialized with other
     * code holding that lock.
     */
    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        synchronized (NetworkMonitor.class) {
            NetworkMonitor.updateCapabilities(this.monitor, capabilities);
        }
    }

    /**
     * Handle the network lost event, notifying the main monitor.
     *
     * @param network the network that was lost
     */
    @Override
    public final void onLost(Network network) {
        // A lost network is reported as null capabilities, not as a separate event.
        synchronized (NetworkMonitor.class) {
            NetworkMonitor.updateCapabilities(this.monitor, null);
        }
    }
}
