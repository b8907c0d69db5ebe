/*
 * Runnable that, when run, registers a new s72 wrapping the stored callback as a receiver for
 * connectivity-change broadcasts on the stored context.
 */
package ads.signals.internal;

import android.content.Context;
import android.content.IntentFilter;

public final class ConnectivityReceiverTask implements Runnable {
    public final w92 callback;
    public final Context context;

    public ConnectivityReceiverTask(w92 callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        IntentFilter filter = new IntentFilter();
        // Each run registers another receiver, so running the task twice leaves two receivers
        // registered.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        s72 r = new s72(this.callback, null);
        this.context.registerReceiver(r, filter);
    }
}
