/*
 * Provider that builds a new l02 on each b() call from the zn0 provider's context and the ok3 from
 * wv2.c().
 */
package ads.signals.internal;

import android.content.Context;

public final class OverlayFactory implements ed4 {
    private final od4 contextProvider;

    private OverlayFactory(od4 contextProvider, od4 taskExecutorProvider) {
        this.contextProvider = contextProvider;
    }

    public static OverlayFactory create(od4 contextProvider, od4 taskExecutorProvider) {
        return new OverlayFactory(contextProvider, taskExecutorProvider);
    }

    @Override // t5.ed4
    public final Object b() {
        // The cast requires contextProvider to be a zn0; any other od4 throws ClassCastException.
        Context context = ((zn0) this.contextProvider).a();
        ok3 executor = wv2.c();
        return new l02(context, executor);
    }
}
