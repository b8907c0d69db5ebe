/*
 * Presents a native ad by reading all of its assets (headline, body, images, icon, rating, price,
 * media and so on) from one asset source and routing click, touch, impression and destroy calls to
 * one controller. The only value kept locally is the ad unit id. Every method is a direct
 * pass-through with no caching, so each call reflects the asset source's or controller's current
 * state.
 */
package ads.signals.internal;

import android.os.Bundle;

import java.util.List;

import model.VideoController;

/**
 * Native ad binder that exposes the assets of an ad and forwards
 * interaction calls to its controller.
 */
public final class AdSignalAdapter extends NativeAdBase {
    /**
     * Returned as given by getAdUnitId; the asset source is never consulted for it.
     */
    private final String adUnitId;
    /**
     * Receives every interaction call and is also what getControllerWrapper hands out, so both
     * paths reach the same object.
     */
    private final NativeAdController adapter;
    /**
     * Supplies every asset getter; values are fetched on each call, not copied at construction.
     */
    private final NativeAdAssets infoSource;

    public AdSignalAdapter(String adUnitId, NativeAdController adapter, NativeAdAssets infoSource) {
        this.adUnitId = adUnitId;
        this.adapter = adapter;
        this.infoSource = infoSource;
    }

    @Override
    public final double getRating() {
        return this.infoSource.getRating();
    }

    @Override
    public final ImageAsset getIcon() {
        return this.infoSource.getIcon();
    }

    @Override
    public final Bundle getExtras() {
        return this.infoSource.getExtras();
    }

    @Override
    public final AttributionInfo getAttribution() {
        return this.infoSource.getAttribution();
    }

    @Override
    public final VideoController getVideoController() {
        return this.infoSource.getVideoController();
    }

    @Override
    public final wrappers.Wrapper getMediaContent() {
        return this.infoSource.getMediaContent();
    }

    /**
     * Wraps the controller itself rather than an asset, giving callers a handle to the object that
     * receives clicks and impressions.
     */
    @Override
    public final wrappers.Wrapper getControllerWrapper() {
        return wrappers.ObjectWrapper.wrap(this.adapter);
    }

    @Override
    public final String getHeadline() {
        return this.infoSource.getHeadline();
    }

    @Override
    public final String getBody() {
        return this.infoSource.getBody();
    }

    @Override
    public final String getCallToAction() {
        return this.infoSource.getCallToAction();
    }

    @Override
    public final String getAdvertiser() {
        return this.infoSource.getAdvertiser();
    }

    /**
     * Returns the ad unit id associated with this provider.
     */
    @Override
    public final String getAdUnitId() {
        return this.adUnitId;
    }

    @Override
    public final String getPrice() {
        return this.infoSource.getPrice();
    }

    @Override
    public final List getImages() {
        return this.infoSource.getImages();
    }

    /**
     * Destroying only reaches the controller; the asset source is left untouched.
     */
    @Override
    public final void destroy() {
        this.adapter.destroy();
    }

    @Override
    public final void performClick(Bundle bundle) {
        this.adapter.performClick(bundle);
    }

    @Override
    public final void reportTouchEvent(Bundle bundle) {
        NativeAdController controller = this.adapter;
        controller.reportTouchEvent(bundle);
    }

    @Override
    public final boolean recordImpression(Bundle bundle) {
        // The boolean is the controller's own result, returned unchanged.
        NativeAdController controller = this.adapter;
        return controller.recordImpression(bundle);
    }
}
