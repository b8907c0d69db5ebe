package ka;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

/**
 * Stand-in for the fused location provider client (a device): it hands on to the platform
 * LocationManager. Last location (a) and location updates (b).
 */
public class f_2 {
    private final Context context;

    f_2(Context context) {
        this.context = context;
    }

    /** getLastLocation: the newest last known fix of the enabled providers, or null. */
    public Task<Location> a() {
        return Tasks.forResult(lastLocation(context));
    }

    /**
     * requestLocationUpdates: fixes from GPS for high accuracy (priority 100), else from the
     * network provider, at the request's interval, on the given looper (the main one if null).
     */
    public void b(i_2 request, h_2 callback, Looper looper) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.requestLocationUpdates(request.priority == 100 ? LocationManager.GPS_PROVIDER
                : LocationManager.NETWORK_PROVIDER, request.intervalMs, 0,
                location -> callback.b(new j_2(Collections.singletonList(location))),
                looper != null ? looper : Looper.getMainLooper());
    }

    static Location lastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
