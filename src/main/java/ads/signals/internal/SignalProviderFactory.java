/*
 * Builds SignalProvider instances in two ways. The static createSignalProvider takes every value
 * directly. get() resolves the values from the held providers at the moment it is called. Each
 * get() call constructs a new provider and does not cache one.
 */
package ads.signals.internal;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Factory to create instances of SignalProvider.
 */
public final class SignalProviderFactory implements InstanceFactory {
    private final InstanceProvider contextHolder;
    private final InstanceProvider executorHolder;
    private final InstanceProvider serviceHolder;
    private final InstanceProvider flagHolder;
    private final InstanceProvider limitHolder;

    /**
     * The clock and listening-executor holders passed here are not stored; get() fetches those two
     * values itself.
     */
    private SignalProviderFactory(InstanceProvider clockHolder, InstanceProvider contextHolder, InstanceProvider executorHolder, InstanceProvider listeningExecutorHolder, InstanceProvider serviceHolder, InstanceProvider flagHolder, InstanceProvider limitHolder) {
        this.contextHolder = contextHolder;
        this.executorHolder = executorHolder;
        this.serviceHolder = serviceHolder;
        this.flagHolder = flagHolder;
        this.limitHolder = limitHolder;
    }

    /**
     * Create a new provider factory.
     */
    public static SignalProviderFactory create(InstanceProvider clockHolder, InstanceProvider contextHolder, InstanceProvider executorHolder, InstanceProvider listeningExecutorHolder, InstanceProvider serviceHolder, InstanceProvider flagHolder, InstanceProvider limitHolder) {
        return new SignalProviderFactory(clockHolder, contextHolder, executorHolder, listeningExecutorHolder, serviceHolder, flagHolder, limitHolder);
    }

    /**
     * Create a new signal provider with the given parameters.
     */
    public static SignalProvider createSignalProvider(Clock clock, Context context, ScheduledExecutorService scheduledExecutor, Executor executor, int sdkVersion, boolean debug, boolean triggerProvider) {
        return new SignalProvider(clock, context, scheduledExecutor, executor, sdkVersion, debug, triggerProvider);
    }

    /**
     * Creates a new signal provider from the held providers.
     */
    @Override
    public final Object get() {
        // The clock and the listening executor come from static module calls rather than from a
        // held provider.
        Clock clock = ClockModule.clock();
        // Context, SDK version and both flags are read by casting each holder to its concrete
        // module type, so a holder of another type fails with ClassCastException here and not at
        // construction.
        Context context = ((ContextModule) this.contextHolder).context();
        // The executor holder must yield a ScheduledExecutorService; any other object fails the
        // cast.
        ScheduledExecutorService scheduledExecutor = (ScheduledExecutorService) this.executorHolder.get();
        ListeningExecutor executor = ExecutorModule.executor();
        int sdkVersion = ((SdkVersionModule) this.serviceHolder).get();
        boolean debug = ((DebugFlagModule) this.flagHolder).get();
        boolean trigger = ((TriggerFlagModule) this.limitHolder).get();
        // Arguments follow the same positional order as createSignalProvider, so a caller of
        // either path gets an equivalently wired provider.
        return new SignalProvider(clock, context, scheduledExecutor, executor, sdkVersion, debug, trigger);
    }
}
