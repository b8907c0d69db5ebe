package ka;

/**
 * Stand-in for the Google Maps SDK's LatLng under this code's generated name: a latitude (a) and a
 * longitude (b) in degrees. Latitude is clamped to [-90, 90], longitude wrapped into [-180, 180).
 */
public class g_2 {
    public final double a;
    public final double b;

    public g_2(double latitude, double longitude) {
        a = Math.max(-90, Math.min(90, latitude));
        b = (-180 <= longitude && longitude < 180) ? longitude : ((longitude - 180) % 360 + 360) % 360 - 180;
    }

    /** The point itself, as the option builders take it. */
    public g_2 a() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof g_2 && ((g_2) o).a == a && ((g_2) o).b == b;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(a) * 31 + Double.hashCode(b);
    }
}
