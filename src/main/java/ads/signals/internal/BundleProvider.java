/*
 * Adapts a j21 to ed4: getBundle() and b() both delegate to j21.c() on every call, and this class
 * keeps no copy of the result.
 */
package ads.signals.internal;

import android.os.Bundle;

public final class BundleProvider implements ed4 {
    private final j21 bundleProvider;

    private BundleProvider(j21 bundleProvider) {
        this.bundleProvider = bundleProvider;
    }

    public static BundleProvider create(j21 bundleProvider) {
        return new BundleProvider(bundleProvider);
    }

    public final Bundle getBundle() {
        return this.bundleProvider.c();
    }

    @Override // t5.ed4
    public final Object b() {
        return this.bundleProvider.c();
    }
}
