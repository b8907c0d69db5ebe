/*
 * Creates a new ViewLoader on every get() from an injected Context and ViewRenderer plus the
 * shared background executor from AdExecutors.
 */
package ads.signals.internal;

import android.content.Context;

public final class ViewFactory implements InstanceFactory {
    private final InstanceProvider contextProvider;
    private final InstanceProvider rendererProvider;

    private ViewFactory(InstanceProvider contextProvider, InstanceProvider rendererProvider, InstanceProvider executorProvider) {
        this.contextProvider = contextProvider;
        this.rendererProvider = rendererProvider;
    }

    public static ViewFactory of(InstanceProvider contextProvider, InstanceProvider rendererProvider, InstanceProvider executorProvider) {
        return new ViewFactory(contextProvider, rendererProvider, executorProvider);
    }

    @Override
    public final Object get() {
        // Both providers are queried on each call, so each loader gets whatever they return at
        // that moment. Their values must be a Context and a ViewRenderer, or the casts throw.
        return new ViewLoader((Context) this.contextProvider.get(), (ViewRenderer) this.rendererProvider.get(), AdExecutors.getBackgroundExecutor());
    }
}
