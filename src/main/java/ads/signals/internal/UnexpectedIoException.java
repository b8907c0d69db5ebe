/*
 * IOException that wraps another throwable; e.g. a cause of IllegalStateException("boom") gives
 * the message "Unexpected IllegalStateException: boom".
 */
package ads.signals.internal;

import java.io.IOException;

public final class UnexpectedIoException extends IOException {
    public UnexpectedIoException(Throwable cause) {
        // A cause with a null message drops the colon part, and a null cause throws
        // NullPointerException.
        super("Unexpected " + cause.getClass().getSimpleName() + (cause.getMessage() != null ? ": " + cause.getMessage() : ""), cause);
    }
}
