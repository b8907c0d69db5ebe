/*
 * Assembles an AdLoaderComponents from eleven injected values each time get() is called. create()
 * and the private constructor take the holders in a fixed positional order: context, executor,
 * tracker, version, ad client, config, reporter, request tracker, renderers, impression logger,
 * cache. The config holder is accepted there but not stored, and get() reads the config from a
 * static module call instead. Because every holder shares the InstanceProvider type, swapping two
 * at creation still compiles and only fails with ClassCastException when get() runs.
 */
package ads.signals.internal;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.concurrent.Executor;

import runtime.AdClient;

/**
 * Factory to create instances of AdLoaderComponents.
 */
public final class SignalSourceFactory implements InstanceFactory {
    /**
     * Each of these holders is resolved lazily inside get(), never in the constructor.
     */
    private final InstanceProvider contextHolder;
    private final InstanceProvider executorHolder;
    private final InstanceProvider trackerHolder;
    private final InstanceProvider versionHolder;
    private final InstanceProvider adClientHolder;
    private final InstanceProvider reporterHolder;
    private final InstanceProvider requestTrackerHolder;
    private final InstanceProvider rendererHolder;
    private final InstanceProvider impressionHolder;
    private final InstanceProvider cacheHolder;

    private SignalSourceFactory(InstanceProvider contextHolder, InstanceProvider executorHolder, InstanceProvider trackerHolder,
                                InstanceProvider versionHolder, InstanceProvider adClientHolder, InstanceProvider configHolder,
                                InstanceProvider reporterHolder, InstanceProvider requestTrackerHolder, InstanceProvider rendererHolder,
                                InstanceProvider impressionHolder, InstanceProvider cacheHolder) {
        this.contextHolder = contextHolder;
        this.executorHolder = executorHolder;
        this.trackerHolder = trackerHolder;
        this.versionHolder = versionHolder;
        this.adClientHolder = adClientHolder;
        this.reporterHolder = reporterHolder;
        this.requestTrackerHolder = requestTrackerHolder;
        this.rendererHolder = rendererHolder;
        this.impressionHolder = impressionHolder;
        this.cacheHolder = cacheHolder;
    }

    /**
     * Create a new AdLoaderComponents factory.
     */
    public static SignalSourceFactory create(InstanceProvider contextHolder, InstanceProvider executorHolder, InstanceProvider trackerHolder,
                                             InstanceProvider versionHolder, InstanceProvider adClientHolder, InstanceProvider configHolder,
                                             InstanceProvider reporterHolder, InstanceProvider requestTrackerHolder, InstanceProvider rendererHolder,
                                             InstanceProvider impressionHolder, InstanceProvider cacheHolder) {
        // Arguments pass straight through in the same order the constructor declares.
        return new SignalSourceFactory(contextHolder, executorHolder, trackerHolder, versionHolder,
            adClientHolder, configHolder, reporterHolder, requestTrackerHolder, rendererHolder, impressionHolder, cacheHolder);
    }

    @Override
    public final Object get() {
        // Context, version info and ad client are obtained by casting the holder to a module type
        // and calling its accessor, not through get().
        Context context = ((ContextModule) this.contextHolder).context();
        Executor executor = (Executor) this.executorHolder.get();
        AdTracker tracker = (AdTracker) this.trackerHolder.get();
        VersionInfoParcel versionInfo = ((VersionInfoModule) this.versionHolder).versionInfo();
        AdClient adClient = ((AdClientModule) this.adClientHolder).adClient();
        // Configuration comes from the static module, independent of anything passed to create().
        AdConfig config = AdConfigModule.config();
        // Remaining dependencies use the holder's generic get() followed by a cast to the expected
        // type.
        EventReporter reporter = (EventReporter) this.reporterHolder.get();
        RequestTracker requestTracker = (RequestTracker) this.requestTrackerHolder.get();
        RendererRegistry renderers = (RendererRegistry) this.rendererHolder.get();
        ImpressionLogger impressionLogger = (ImpressionLogger) this.impressionHolder.get();
        PreloadCache preloadCache = (PreloadCache) this.cacheHolder.get();
        // A new components object is built on every call; nothing is reused between calls.
        return new AdLoaderComponents(context, executor, tracker, versionInfo, adClient, config, reporter, requestTracker, renderers, impressionLogger, preloadCache);
    }
}
