/*
 * Supplies a session context for a WebView, naming the partner with a version string built from
 * the version info's x and y fields joined by a dot.
 */
package ads.signals.internal;

import android.webkit.WebView;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

public final class UserAgentProvider implements ValueSupplier {
  public final VersionInfoParcel versionInfo;
  public final WebView webView;

  /**
   * The safe browsing flag is not stored or used.
   */
  public UserAgentProvider(VersionInfoParcel versionInfo, WebView webView, boolean supportSafeBrowsing) {
    this.versionInfo = versionInfo;
    this.webView = webView;
  }

  @Override
  public final Object get() {
    VersionInfoParcel versionInfo = this.versionInfo;
    // The web view context is always created with true for its last argument.
    return SessionContext.forWebView(SessionPartner.create("Google", versionInfo.x + "." + versionInfo.y), webView, true);
  }
}
