package ads.signals.internal;

import com.google.android.gms.internal.ads.o0_2;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * A callable that waits for the source to be ready and then merges its
 * encoded data into the builder.
 */
public final class CallableTask implements Callable {
    private final o0_2 signalSource;
    private final SignalBuilder cacheLock;

    public CallableTask(o0_2 signalSource, SignalBuilder cacheLock) {
        this.signalSource = signalSource;
        this.cacheLock = cacheLock;
    }

    @Override
    public final Object call() throws InterruptedException, ExecutionException {
        o0_2 signalSource = this.signalSource;
        // When k() is non-null, call() blocks on its get() before reading c(); exceptions from
        // get() leave call().
        if (signalSource.k() != null) {
            signalSource.k().get();
        }
        EncodedMessage signal = signalSource.c();
        if (signal != null) {
            // A NullPointerException or MessageParseException drops that data without failing the
            // task.
            try {
                MessageBuilder lockedSignal = this.cacheLock;
                // Holding the builder's monitor stops merges from tasks sharing one builder from
                // interleaving.
                synchronized (lockedSignal) {
                    lockedSignal.merge(signal.toBytes(), ExtensionSet.empty());
                }
            } catch (NullPointerException | MessageParseException ignore) {
                // data that cannot be merged is skipped
            }
        }
        return null;
    }
}
