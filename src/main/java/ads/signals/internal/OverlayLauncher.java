/*
 * Launches an ad overlay from a pending AdOverlayInfoParcel held in a ResultFuture, using the
 * adapter's overlay delegate, and exposes the request it was built for.
 */
package ads.signals.internal;

import android.content.Context;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

import java.util.Objects;

final class OverlayLauncher implements OverlayAction {
    final OverlayAdapter adapter;
    final ResultFuture overlayInfo;
    final AdRequestInfo request;

    OverlayLauncher(OverlayAdapter adapter, ResultFuture overlayInfo, AdRequestInfo request) {
        this.overlayInfo = overlayInfo;
        this.request = request;
        // A null adapter fails construction with NullPointerException.
        Objects.requireNonNull(adapter);
        this.adapter = adapter;
    }

    @Override
    public final AdRequestInfo getRequest() {
        return this.request;
    }

    @Override
    public final void launch(boolean success, Context context, RenderCallback callback) {
        try {
            runtime.AdRuntime.getOverlayLauncher();
            // The parcel comes from overlayInfo.get() and must be an AdOverlayInfoParcel. Any
            // exception from fetching, casting or launching is dropped, so the call returns with
            // no overlay and no signal to the caller.
            overlay.AdOverlayLauncher.launch(context, (AdOverlayInfoParcel) this.overlayInfo.get(), true, OverlayAdapter.getOverlayDelegate(this.adapter));
        } catch (Exception ignored) {
        }
    }
}
