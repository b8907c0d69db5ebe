/*
 * Builds a service set when constructed: wraps the context in an adapter and creates a store. It
 * then passes the config and that store to the ServiceSet and registers the adapter.
 */
package ads.signals.internal;

import android.content.Context;

public final class ServiceRegistry implements ServiceHost {
    private final RegistryStore inDatabase;
    private final ServiceSet serviceSet;

    public ServiceRegistry(Context context, RegistryConfig config) {
        ContextAdapter adapter = new ContextAdapter(context);
        this.inDatabase = new DefaultRegistryStore();
        // The store must exist before this line because the ServiceSet takes it at construction.
        ServiceSet services = new ServiceSet(config, this.inDatabase);
        this.serviceSet = services;
        services.register(adapter);
    }
}
