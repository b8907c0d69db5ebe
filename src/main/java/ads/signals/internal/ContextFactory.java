/*
 * Builds a new AdContext on every get() from three injected providers: one supplies the Context,
 * and the other two are cast to version-info and configuration providers and queried directly.
 */
package ads.signals.internal;

import android.content.Context;

public final class ContextFactory implements InstanceFactory {
    private final InstanceProvider contextProvider;
    private final InstanceProvider parcelProvider;
    private final InstanceProvider configurationProvider;

    private ContextFactory(InstanceProvider contextProvider, InstanceProvider parcelProvider, InstanceProvider configurationProvider) {
        this.contextProvider = contextProvider;
        this.parcelProvider = parcelProvider;
        this.configurationProvider = configurationProvider;
    }

    public static ContextFactory create(InstanceProvider contextProvider, InstanceProvider parcelProvider, InstanceProvider configurationProvider) {
        return new ContextFactory(contextProvider, parcelProvider, configurationProvider);
    }

    @Override
    public final Object get() {
        // The parcel and configuration providers must really be a VersionInfoProvider and an
        // AdConfigurationProvider, or these casts throw ClassCastException; only the context
        // provider goes through its plain get().
        return new AdContext((Context) this.contextProvider.get(), ((VersionInfoProvider) this.parcelProvider).getVersionInfo(), ((AdConfigurationProvider) this.configurationProvider).getConfiguration());
    }
}
