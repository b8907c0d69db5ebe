/*
 * Start and stop contract in which only stop may throw IOException.
 */
package ads.signals.internal;

import java.io.IOException;

public interface Lifecycle {
    void start();

    void stop() throws IOException;
}
