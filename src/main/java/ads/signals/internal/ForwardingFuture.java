package ads.signals.internal;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * An abstract implementation of the {@link Future} interface. This class passes
 * the core methods of the interface to the delegate Future returned by
 * {@link #delegate()}.
 */
public abstract class ForwardingFuture extends AbstractTask implements Future {
    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        return delegate().get();
    }

    /**
     * The timeout applies only to the delegate's wait, and a TimeoutException reaches the caller
     * unchanged.
     */
    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate().get(timeout, unit);
    }

    protected ForwardingFuture() {
    }

    /**
     * Called again on every forwarded method and never cached, so it must not return null; the
     * futures it returns back all reads.
     */
    protected abstract Future delegate();

    @Override
    public final boolean isCancelled() {
        return delegate().isCancelled();
    }

    @Override
    public final boolean isDone() {
        return delegate().isDone();
    }
}
