/*
 * Adapts an AdModule to InstanceFactory; each get() calls provide() again, so nothing is cached at
 * this level.
 */
package ads.signals.internal;

public final class ProviderFactory implements InstanceFactory {
    private final AdModule provider;

    private ProviderFactory(AdModule provider) {
        this.provider = provider;
    }

    public static ProviderFactory of(AdModule provider) {
        return new ProviderFactory(provider);
    }

    @Override
    public final Object get() {
        return this.provider.provide();
    }
}
