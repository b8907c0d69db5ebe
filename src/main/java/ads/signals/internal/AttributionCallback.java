/*
 * Handles the asynchronous result of a lookup that yields a version code string. On success it may
 * record the code in the attribution parameters when the attribution flag is on, then passes it to
 * OpenMessageHandler.completeOpen along with the listener and source. On failure it only reports
 * the throwable and does not call completeOpen.
 */
package ads.signals.internal;

import java.util.Map;
import java.util.Objects;

final class AttributionCallback implements ResultCallback {
  final Map attributionParams;
  final client.AttributionListener reportingCallback;
  final String source;
  final OpenMessageHandler manager;

  AttributionCallback(OpenMessageHandler outer, Map attributionParams, client.AttributionListener reportingCallback, String source) {
    this.attributionParams = attributionParams;
    this.reportingCallback = reportingCallback;
    this.source = source;
    Objects.requireNonNull(outer);
    this.manager = outer;
  }

  @Override
  public final void onFailure(Throwable version) {
    // The throwable goes to the shared exception reporter under a fixed tag, so a failure never
    // reaches the reporting callback from here.
    runtime.AdServices.exceptionReporter().report(version, "OpenGmsgHandler.attributionReportingManager");
  }

  @Override
  public final void onSuccess(Object version) {
    String versionCode = (String) version;
    FlagDef i = AdFlags.ATTRIBUTION_FLAG;
    // The flag is read at each callback rather than at construction, so a flag change between
    // creating and completing this callback takes effect; the map is changed in place before it is
    // handed on.
    if ((Boolean) client.FlagRegistry.instance().read(i)) {
      this.attributionParams.put("", versionCode);
    }

    OpenMessageHandler.completeOpen(this.manager, versionCode, this.reportingCallback, this.attributionParams, this.source);
  }
}
