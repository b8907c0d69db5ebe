/*
 * ContentObserver that tracks the media volume as a fraction from 0 to 1. register() queues one
 * l23 update on a single-thread executor, then watches the system settings Uri and its
 * descendants. On each change, a further update is queued only if isUpdating was false, and the
 * flag is set to true in the same step, so a burst of changes adds at most one task. The static
 * accessors expose the handler, flag, cache and listener to other classes in the package, such as
 * the l23 task given this observer.
 */
package ads.signals.internal;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class VolumeObserver extends ContentObserver {
    /**
     * -1.0 lies outside the 0 to 1 range that getVolumeLevel produces, so it can never equal a
     * computed level.
     */
    private final AtomicReference volumeCache = new AtomicReference(Float.valueOf(-1.0f));
    private final AtomicBoolean isUpdating = new AtomicBoolean(false);
    /**
     * One worker thread runs queued l23 tasks one at a time, in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler;
    private final Context context;
    private final AudioManager audioManager;
    private final y23 listener;

    public VolumeObserver(Handler handler, Context context, i23 callback, y23 listener) {
        super(handler);
        this.handler = handler;
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService("audio");
        this.listener = listener;
    }

    static float getVolumeLevel(VolumeObserver m) {
        int currentVolume = m.audioManager.getStreamVolume(3);
        int maxVolume = m.audioManager.getStreamMaxVolume(3);
        // A max of 0 or less, or a current volume of 0 or less, gives 0.0 before any division is
        // attempted.
        if (maxVolume <= 0) {
            return 0.0f;
        }
        if (currentVolume <= 0) {
            return 0.0f;
        }
        // The float cast avoids integer division: volume 7 of max 15 gives about 0.467, not 0, and
        // a current above max is capped to 1.0 below.
        float volumeLevel = (float) currentVolume / maxVolume;
        if (volumeLevel > 1.0f) {
            return 1.0f;
        }
        return volumeLevel;
    }

    static Handler getHandler(VolumeObserver m) {
        return m.handler;
    }

    static AtomicBoolean getUpdating(VolumeObserver m) {
        return m.isUpdating;
    }

    static AtomicReference getVolumeCache(VolumeObserver m) {
        return m.volumeCache;
    }

    static y23 getListener(VolumeObserver m) {
        return m.listener;
    }

    private final void updateVolumeAsync() {
        l23 task = new l23(this);

        this.executor.submit(task);
    }

    public final void register() {
        // The first update is queued before registering, so a level is computed even if no setting
        // ever changes.
        updateVolumeAsync();
        this.context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public final void unregister() {
        // Only removes the observer; the executor and any task already queued are left running.
        this.context.getContentResolver().unregisterContentObserver(this);
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        // getAndSet checks and sets the flag in one atomic step, so while it stays true, further
        // changes queue nothing.
        if (this.isUpdating.getAndSet(true)) {
            return;
        }
        updateVolumeAsync();
    }
}
