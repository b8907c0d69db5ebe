/*
 * Runs a DatabaseTask once the offline ping database becomes available, and logs instead of
 * throwing both a failure to open the database and any exception the task raises.
 */
package ads.signals.internal;

import android.database.sqlite.SQLiteDatabase;

import java.util.Objects;

final class OfflinePingConsumer implements ResultCallback {
  final DatabaseTask offlinePingStore;

  OfflinePingConsumer(OfflinePingManager unused, DatabaseTask offlinePingStore) {
    this.offlinePingStore = offlinePingStore;
    // The manager is only null-checked, not kept; a null manager throws after the store has been
    // assigned.
    Objects.requireNonNull(unused);
  }

  @Override
  public final void onFailure(Throwable thrown) {
    int i = settings.LogSettings.level;
    logging.AdLog.print("Failed to get offline buffered ping database: " + thrown.getMessage());
  }

  @Override
  public final void onSuccess(Object input) {
    SQLiteDatabase database = (SQLiteDatabase) input;
    try {
      // Any Exception from the task is caught and logged with its message, so the callback never
      // propagates it.
      offlinePingStore.execute(database);
    } catch (Exception err) {
      int i = settings.LogSettings.level;
      logging.AdLog.print("Error executing function on offline buffered ping database: " + err.getMessage());}
  }
}
