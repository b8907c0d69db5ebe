/*
 * Provider whose get pulls a listener from the delegate and pairs it with the pool's default
 * executor in a new ExecutorBinding.
 */
package ads.signals.internal;

public final class ExecutorBindingProvider implements ProviderFactory {
    private final InstanceProvider delegate;

    private ExecutorBindingProvider(InstanceProvider listenerProvider, InstanceProvider otherProvider) {
        this.delegate = listenerProvider;
    }

    public static ExecutorBindingProvider create(InstanceProvider listenerProvider, InstanceProvider otherProvider) {
        return new ExecutorBindingProvider(listenerProvider, otherProvider);
    }

    @Override
    public final Object get() {
        // The cast throws ClassCastException if the delegate yields something other than a
        // ModuleListener.
        ModuleListener listener = (ModuleListener) this.delegate.get();
        TaskExecutor executor = ExecutorPool.defaultExecutor();
        return new ExecutorBinding(listener, executor);
    }
}
