/*
 * Provider that returns the locator's default platform service, checked to be non-null before it
 * is returned.
 */
package ads.signals.internal;

import platform.PlatformService;
import platform.ServiceLocator;

public final class SessionFactory implements ProviderFactory {
    private SessionFactory(ServiceModule module) {
    }

    public static SessionFactory create(ServiceModule module) {
        return new SessionFactory(module);
    }

    @Override
    public final Object get() {
        PlatformService service = ServiceLocator.defaultService();
        // The check happens before returning, so callers never receive a null service from get.
        NullChecks.checkNotNull(service);
        return service;
    }
}
