/*
 * Forwards request errors to the error listener held by a ResponseHandlerHolder, pairing each
 * error message with the response object that the holder returns or creates for the failed
 * request.
 */
package ads.signals.internal;

import java.util.Objects;

final class CallbackForwarder extends ErrorCallback {
  final ResponseHandlerHolder holder;

  CallbackForwarder(ResponseHandlerHolder holder, ForwarderAccess unused) {
    super();
    Objects.requireNonNull(holder);
    this.holder = holder;
  }

  @Override
  public final void onError(final CallbackRequest request, final String errorMsg) {
    ResponseHandlerHolder holder = this.holder;
    // Without a registered listener the error is dropped silently, and no response object is
    // created for the request.
    if (ResponseHandlerHolder.getErrorListener(holder) == null) return;
    
    ResponseHandlerHolder.getErrorListener(holder).notifyError(ResponseHandlerHolder.getOrCreateResponse(holder, request), errorMsg);
  }
}
