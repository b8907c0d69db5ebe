/*
 * A Callable that defers loading: each call asks the host for its loader and loads with the stored
 * context, returning the result.
 */
package ads.signals.internal;

import android.content.Context;

import java.util.concurrent.Callable;

public final class DelayedLoader implements Callable {
    public final LoaderHost host;
    public final Context context;

    public DelayedLoader(LoaderHost host, Context context) {
        this.host = host;
        this.context = context;
    }

    @Override
    public final Object call() {
        return this.host.getLoader().load(this.context);
    }
}
