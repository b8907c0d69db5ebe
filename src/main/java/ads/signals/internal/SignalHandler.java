/*
 * Answers a message from an AdWebHost by refreshing the shared app state; the data map is ignored.
 */
package ads.signals.internal;

import java.util.Map;

final class SignalHandler implements MessageHandler{
  @Override
  public final void handle(Object event, Map data) {
    // The cast throws ClassCastException for any other event type, even though the value is not
    // used afterwards.
    AdWebHost md = (AdWebHost) event;
    runtime.AdServices.appState().refresh();
  }
}
