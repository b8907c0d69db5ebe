/*
 * Builds l13 adapters for a zzfv by looking up an f4.c_2 from the format's x value and branching
 * on its ordinal. Ordinal 1 yields p03, 2 yields p13 and 5 yields m03; any other ordinal, or a
 * null lookup, returns null. Every adapter gets the ClientApi, context, scheduler and callback
 * held here, the versionInfo's y value and a newly built n03. The requestSettings field is read at
 * each creation call, so setRequestSettings affects only adapters created after it.
 */
package ads.signals.internal;

import android.content.Context;

import com.google.android.gms.ads.internal.ClientApi;
import com.google.android.gms.ads.internal.client.zzfv;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.concurrent.ScheduledExecutorService;

import n4.f0_2;

public final class ClientAdFactory {
    private final Context context;
    private final VersionInfoParcel versionInfo;
    private final ScheduledExecutorService scheduler;
    private final ClientApi clientApi;
    private final o5.f_2 eventCallback;
    /**
     * Starts null and changes only through setRequestSettings; until that is called, every adapter
     * is constructed with null here.
     */
    private s60 requestSettings;

    ClientAdFactory(Context context, VersionInfoParcel versionInfo, ScheduledExecutorService scheduler, o5.f_2 eventCallback) {
        this.context = context;
        this.versionInfo = versionInfo;
        this.scheduler = scheduler;
        // One ClientApi is created per factory and handed to every adapter it builds, rather than
        // one per adapter.
        this.clientApi = new ClientApi();
        this.eventCallback = eventCallback;
    }

    /**
     * Runs on every adapter creation, so each adapter gets its own n03 built from the current
     * values under yu.B and yu.C plus the fixed constants 2.0 and 0.2; a setting that is null or
     * not a Long fails the unboxing or cast.
     */
    private static n03 createBackoffPolicy() {
        ou minDelayKey = yu.B;
        long minDelay = ((Long) n4.i_2.c().b(minDelayKey)).longValue();

        ou maxDelayKey = yu.C;
        long maxDelay = ((Long) n4.i_2.c().b(maxDelayKey)).longValue();

        return new n03(minDelay, 2.0, maxDelay, 0.2);
    }

    public final l13 createAdapter(zzfv adFormat, n4.d0_2 listener) {
        f4.c_2 format = f4.c_2.e(adFormat.x);

        // A null lookup skips every branch and ends in the final return null.
        if (format != null) {
            int ordinal = format.ordinal();

            // Only ordinals 1, 2 and 5 are handled; for example ordinal 3 matches no branch and
            // the method returns null.
            if (ordinal == 1) {
                return new p03(
                        this.clientApi,
                        this.context,
                        this.versionInfo.y,
                        this.requestSettings,
                        adFormat,
                        listener,
                        this.scheduler,
                        createBackoffPolicy(),
                        this.eventCallback);
            } else if (ordinal == 2) {
                return new p13(
                        this.clientApi,
                        this.context,
                        this.versionInfo.y,
                        this.requestSettings,
                        adFormat,
                        listener,
                        this.scheduler,
                        createBackoffPolicy(),
                        this.eventCallback);
            } else if (ordinal == 5) {
                return new m03(
                        this.clientApi,
                        this.context,
                        this.versionInfo.y,
                        this.requestSettings,
                        adFormat,
                        listener,
                        this.scheduler,
                        createBackoffPolicy(),
                        this.eventCallback);
            }
        }

        return null;
    }

    /**
     * Same dispatch as createAdapter, except that adId is passed as the first constructor argument
     * and the listener is an f0_2 rather than a d0_2.
     */
    public final l13 createAdapterForId(String adId, zzfv adFormat, f0_2 listener) {
        f4.c_2 format = f4.c_2.e(adFormat.x);

        if (format != null) {
            int ordinal = format.ordinal();

            if (ordinal == 1) {
                return new p03(
                        adId,
                        this.clientApi,
                        this.context,
                        this.versionInfo.y,
                        this.requestSettings,
                        adFormat,
                        listener,
                        this.scheduler,
                        createBackoffPolicy(),
                        this.eventCallback);
            } else if (ordinal == 2) {
                return new p13(
                        adId,
                        this.clientApi,
                        this.context,
                        this.versionInfo.y,
                        this.requestSettings,
                        adFormat,
                        listener,
                        this.scheduler,
                        createBackoffPolicy(),
                        this.eventCallback);
            } else if (ordinal == 5) {
                return new m03(
                        adId,
                        this.clientApi,
                        this.context,
                        this.versionInfo.y,
                        this.requestSettings,
                        adFormat,
                        listener,
                        this.scheduler,
                        createBackoffPolicy(),
                        this.eventCallback);
            }
        }

        return null;
    }

    /**
     * Affects only adapters created after this call; adapters built earlier keep the settings they
     * were given.
     */
    public final void setRequestSettings(s60 settings) {
        this.requestSettings = settings;
    }
}
