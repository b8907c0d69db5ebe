/*
 * Implements ed4 so that each b() call casts the provider's result to pz0 and returns a new gb1
 * built from it and the static og0.g.
 */
package ads.signals.internal;

public final class ActionHandlerFactory implements ed4 {
    private final od4 provider;

    private ActionHandlerFactory(fz0 module, od4 provider) {
        this.provider = provider;
    }

    public static ActionHandlerFactory create(fz0 module, od4 provider) {
        return new ActionHandlerFactory(module, provider);
    }

    @Override // t5.ed4
    public final Object b() {
        pz0 handler = (pz0) this.provider.b();
        return new gb1(handler, og0.g);
    }
}
