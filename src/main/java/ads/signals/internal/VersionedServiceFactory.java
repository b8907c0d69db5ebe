/*
 * Provider that builds a new l01 on each b() call from four parts: the zn0 provider's context, a
 * by2 from the field named audioProvider, a VersionInfoParcel from the no0 provider, and the ok3
 * returned by wv2.c().
 */
package ads.signals.internal;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

public final class VersionedServiceFactory implements ed4 {
    private final od4 contextProvider;
    private final od4 audioProvider;
    private final od4 versionProvider;

    private VersionedServiceFactory(od4 contextProvider, od4 factoryProvider, od4 versionProvider, od4 timerProvider) {
        this.contextProvider = contextProvider;
        this.audioProvider = factoryProvider;
        this.versionProvider = versionProvider;
    }

    public static VersionedServiceFactory create(od4 contextProvider, od4 factoryProvider, od4 versionProvider, od4 timerProvider) {
        return new VersionedServiceFactory(contextProvider, factoryProvider, versionProvider, timerProvider);
    }

    @Override // t5.ed4
    public final Object b() {
        // The casts to zn0 and no0, and the cast of the second provider's result to by2, throw
        // ClassCastException if the injected providers are of other types.
        Context context = ((zn0) this.contextProvider).a();
        by2 factory = (by2) this.audioProvider.b();
        VersionInfoParcel version = ((no0) this.versionProvider).a();
        ok3 executor = wv2.c();
        return new l01(context, factory, version, executor);
    }
}
