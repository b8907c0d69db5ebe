/*
 * Provider reached through a shared holder instance; each get returns a fresh ScheduledValue.
 */
package ads.signals.internal;

public final class ScheduledProvider implements ProviderFactory {

    public static ScheduledProvider instance() {
        return ScheduledProviderHolder.INSTANCE;
    }

    @Override
    public final Object get() {
        return new ScheduledValue();
    }
}
