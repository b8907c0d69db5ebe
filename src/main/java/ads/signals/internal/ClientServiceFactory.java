/*
 * Provider that builds a new ky1 on each b() call from eight collaborators. The context, config,
 * loader, queue and messenger come from the stored providers, while the executor, clock and py1
 * come from static calls on wv2, yo0 and vo0.
 */
package ads.signals.internal;

import android.content.Context;

import java.util.ArrayDeque;

public final class ClientServiceFactory implements ed4 {
    private final od4 contextProvider;
    private final od4 configProvider;
    private final od4 loaderProvider;
    private final od4 queueProvider;
    private final od4 messengerProvider;

    private ClientServiceFactory(od4 contextProvider, od4 componentInfoProvider, od4 taskExecutorProvider, od4 configProvider, od4 loaderProvider, od4 queueProvider, od4 eventGateProvider, od4 messengerProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.loaderProvider = loaderProvider;
        this.queueProvider = queueProvider;
        this.messengerProvider = messengerProvider;
    }

    public static ClientServiceFactory create(od4 contextProvider, od4 componentInfoProvider, od4 taskExecutorProvider, od4 configProvider, od4 loaderProvider, od4 queueProvider, od4 eventGateProvider, od4 messengerProvider) {
        return new ClientServiceFactory(contextProvider, componentInfoProvider, taskExecutorProvider, configProvider, loaderProvider, queueProvider, eventGateProvider, messengerProvider);
    }

    @Override // t5.ed4
    public final Object b() {
        // These casts require the injected providers to be exactly zn0, ko0 and ty1; any other od4
        // implementation throws ClassCastException here.
        Context context = ((zn0) this.contextProvider).a();
        ok3 executor = wv2.c();
        hc0 clock = yo0.a();
        vr0 config = ((ko0) this.configProvider).b();
        sy1 loader = ((ty1) this.loaderProvider).b();
        // The queue is taken through the generic b() and cast, so its element type is not checked
        // here.
        ArrayDeque queue = (ArrayDeque) this.queueProvider.b();
        py1 manager = vo0.a();
        by2 messenger = (by2) this.messengerProvider.b();
        return new ky1(context, executor, clock, config, loader, queue, manager, messenger);
    }
}
