/*
 * Adapts SignalDispatcher.dispatch to a Runnable so that a dispatch for one target can be posted
 * to an executor or handler.
 */
package ads.signals.internal;

import java.util.Objects;

final class DispatchRunnable implements Runnable {
  final SignalDispatcher target;

  DispatchRunnable(SignalDispatcher target) {
    Objects.requireNonNull(target);
    this.target = target;
  }

  @Override
  public final void run() {
    SignalDispatcher.dispatch(target);
  }
}
