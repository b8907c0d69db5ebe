/*
 * Supplies the device status signal under type id 59. When the flag is off it returns an already
 * completed future holding -1 for both values. Otherwise it reads the primary and secondary status
 * from the context on the executor.
 */
package ads.signals.internal;

import android.content.Context;

/**
 * Signal source that reports device status values.
 */
public final class SignalInfoProvider implements SignalSource {
    private final Context context;
    private final ListeningExecutor executor;

    SignalInfoProvider(Context context, ListeningExecutor executor) {
        this.context = context;
        this.executor = executor;
    }

    /**
     * Returns the signal type id.
     */
    @Override
    public final int getType() {
        return 59;
    }

    /**
     * Return the signals via future.
     */
    @Override
    public final futures.ResultFuture getSignals() {
        // The flag is read on every call, so toggling it affects later requests without rebuilding
        // this provider.
        if (!((Boolean) Flags.deviceStatusSignal.value()).booleanValue()) {
            return Futures2.immediate(new DeviceStatusSignal(-1, -1));
        }
        // Both status reads run inside the callable, off the calling thread.
        return this.executor.submitCallable(() -> {
            Context context = this.context;
            return new DeviceStatusSignal(DeviceStatus.primaryStatus(context), DeviceStatus.secondaryStatus(context));
        });
    }
}
