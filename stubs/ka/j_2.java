package ka;

import android.location.Location;

import java.util.List;

/** Stand-in for the fused location provider's LocationResult: its locations (a). */
public class j_2 {
    private final List<Location> locations;

    j_2(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> a() {
        return locations;
    }
}
