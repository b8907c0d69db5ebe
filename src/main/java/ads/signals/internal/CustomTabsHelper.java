/*
 * Manages a connection to a browser tabs service. bind finds a supporting package and starts
 * binding through a HelperConnection. attach stores the client that arrives, warms it and notifies
 * the listener, and getSession creates one session per client on first use. reset and unbind both
 * drop the client and the session, but only unbind also releases the service connection.
 */
package ads.signals.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import browser.TabsClient;
import browser.TabsServiceConnection;
import browser.TabsSession;

public final class CustomTabsHelper {
    private TabsClient connection;
    private TabsServiceConnection serviceConnection;
    private TabsSession session;
    private ConnectionListener listener = null;

    // True when the default VIEW handler is the package that supports tabs.
    public static boolean isBrowserAvailable(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com"));
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
            // The resolved default activity is looked up in this list by class name; the first
            // match decides the result, and no match, a null list or a null resolve result gives
            // false.
            List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 65536);
            if (queryIntentActivities != null && resolveInfo != null) {
                for (int i = 0; i < queryIntentActivities.size(); i++) {
                    if (resolveInfo.activityInfo.name.equals(queryIntentActivities.get(i).activityInfo.name)) {
                        // A listed default handler is still not enough: true also needs its
                        // package to equal the one BrowserPackages picks for this context.
                        return resolveInfo.activityInfo.packageName.equals(BrowserPackages.findPackage(context));
                    }
                }
            }
        }
        return false;
    }

    /**
     * Without a client, any cached session is cleared and null is returned; otherwise the first
     * call creates a session with a null callback and later calls reuse it.
     */
    public final TabsSession getSession() {
        TabsClient client = this.connection;
        if (client == null) {
            this.session = null;
        } else if (this.session == null) {
            this.session = client.createSession(null);
        }
        return this.session;
    }

    public final void bind(Activity activity) {
        String packageName;
        // Does nothing when a client is already attached or no supporting package is found, so
        // repeated calls do not start a second bind.
        if (this.connection == null && (packageName = BrowserPackages.findPackage(activity)) != null) {
            HelperConnection helperConnection = new HelperConnection(this);
            this.serviceConnection = helperConnection;
            TabsClient.bind(activity, packageName, helperConnection);
        }
    }

    public final void attach(TabsClient client) {
        this.connection = client;
        // The client is stored and warmed before onConnected fires, so a listener can call
        // getSession straight away and get a session.
        client.prepare(0L);
        ConnectionListener connectionListener = this.listener;
        if (connectionListener != null) {
            connectionListener.onConnected();
        }
    }

    public final void reset() {
        // Unlike unbind, this keeps serviceConnection, so a later unbind can still release the
        // binding.
        this.connection = null;
        this.session = null;
    }

    public final void setListener(ConnectionListener connectionListener) {
        this.listener = connectionListener;
    }

    public final void unbind(Activity activity) {
        TabsServiceConnection current = this.serviceConnection;
        // Returns early when nothing was bound, so calling unbind twice, or without bind, does
        // nothing.
        if (current == null) {
            return;
        }
        activity.unbindService(current);
        this.connection = null;
        this.session = null;
        this.serviceConnection = null;
    }
}
