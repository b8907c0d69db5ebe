/*
 * Wraps the set produced by a SetInstanceFactory in a new ListenerSet on each get(). The provider
 * given to create() must be a SetInstanceFactory, or get() throws ClassCastException.
 */
package ads.signals.internal;

public final class SetProviderFactory implements InstanceFactory {
    private final InstanceProvider setProvider;

    private SetProviderFactory(InstanceProvider setProvider) {
        this.setProvider = setProvider;
    }

    public static SetProviderFactory create(InstanceProvider setProvider) {
        return new SetProviderFactory(setProvider);
    }

    @Override
    public final ListenerSet get() {
        return new ListenerSet(((SetInstanceFactory) this.setProvider).get());
    }
}
