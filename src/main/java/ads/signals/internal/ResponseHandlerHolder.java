/*
 * Holds an ad listener and an optional error listener and builds j00 and k00 handlers that keep a
 * reference to this holder. The static accessors let other classes in the package read both
 * listeners and the gz created on first use.
 */
package ads.signals.internal;

public final class ResponseHandlerHolder {
    private final i4.i_2 adListener;
    private final i4.h_2 errorListener;
    private gz cachedResponse;

    public ResponseHandlerHolder(i4.i_2 adListener, i4.h_2 errorListener) {
        this.adListener = adListener;
        this.errorListener = errorListener;
    }

    static i4.h_2 getErrorListener(ResponseHandlerHolder m) {
        return m.errorListener;
    }

    static i4.i_2 getAdListener(ResponseHandlerHolder m) {
        return m.adListener;
    }

    static gz getOrCreateResponse(ResponseHandlerHolder m, fz fz) {
        return m.createResponse(fz);
    }

    /**
     * Synchronized so concurrent first callers share one gz; once it exists, the fz given on later
     * calls has no effect.
     */
    private final synchronized gz createResponse(fz fz) {
        gz response = this.cachedResponse;
        if (response != null) {
            return response;
        }
        gz created = new gz(fz);
        this.cachedResponse = created;
        return created;
    }

    public final pz buildRequestHandler() {
        // With no error listener there is no request handler, so callers must handle null.
        if (this.errorListener == null) {
            return null;
        }
        return new j00(this, null);
    }

    public final sz buildResponseHandler() {
        return new k00(this, null);
    }
}
