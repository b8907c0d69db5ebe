/*
 * Provider whose get takes a listener from the source, binds it to the default executor holder,
 * and returns the binding wrapped by SetFactory.of.
 */
package ads.signals.internal;

public final class ProviderMapper implements ProviderFactory {
    private final InstanceProvider source;

    private ProviderMapper(ComponentModule module, InstanceProvider source) {
        this.source = source;
    }

    public static ProviderMapper create(ComponentModule module, InstanceProvider source) {
        return new ProviderMapper(module, source);
    }

    @Override
    public final Object get() {
        // The cast throws ClassCastException when the source yields something other than a
        // ComponentListener.
        ComponentListener listener = (ComponentListener) this.source.get();
        return SetFactory.of(new ExecutorBinding(listener, ExecutorHolder.DEFAULT));
    }
}
