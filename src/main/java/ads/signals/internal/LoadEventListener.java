/*
 * Receives lifecycle events for one load task, identified by its loader and task id and stamped
 * with elapsed realtime in milliseconds: start, completion with an error count, cancellation with
 * a released flag, and errors, to which the listener answers with a RetryAction.
 */
package ads.signals.internal;

import java.io.IOException;

public interface LoadEventListener {
  void onLoadStarted(Lifecycle loader, long loadTaskId, long elapsedRealtimeMs);

  void onLoadCompleted(Lifecycle loader, long loadTaskId, long elapsedRealtimeMs, int errorCount);

  void onLoadCanceled(Lifecycle loader, long loadTaskId, long elapsedRealtimeMs, boolean released);

  RetryAction onLoadError(Lifecycle loader, long loadTaskId, long elapsedRealtimeMs, IOException exception,
      int errorCount);
}
