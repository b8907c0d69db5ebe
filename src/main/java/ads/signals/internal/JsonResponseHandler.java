/*
 * Adapts a JSON callback onto a ResultFuture: a JSON reply completes it with the object, and an
 * error message fails it with a RemoteCallException.
 */
package ads.signals.internal;

import java.util.Objects;

import org.json.JSONObject;

final class JsonResponseHandler implements JsonCallback {
    final ResultFuture listener;

    JsonResponseHandler(JsonRequester requester, ResultFuture listener) {
        this.listener = listener;
        // A null requester fails construction with NullPointerException.
        Objects.requireNonNull(requester);
    }

    @Override
    public final void onJson(JSONObject json) {
        this.listener.set(json);
    }

    @Override
    public final void onError(String message) {
        this.listener.setException(new RemoteCallException(message));
    }
}
