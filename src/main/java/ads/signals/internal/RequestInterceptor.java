/*
 * Single-method hook that handles a request chain, returns its result, and may throw IOException.
 */
package ads.signals.internal;

import java.io.IOException;

public interface RequestInterceptor {
    ChainResult intercept(RequestChain chain) throws IOException;
}
