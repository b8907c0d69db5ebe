package ads.signals.internal;

import runtime.ServiceRegistry;

/**
 * Simple runnable that passes a message to the shared message handler.
 */
public final class MessageRunnable implements Runnable {
    public final String message;

    public MessageRunnable(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        // The handler is looked up on each run, so run() uses whatever the registry holds then.
        int marker = RuntimeModule.LOAD_MARKER;
        ServiceRegistry.get()
            .messageHandler()
            .handle(this.message);
    }
}
