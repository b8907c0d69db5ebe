package fa;

import java.util.List;

import ka.g_2;

/** Stand-in for the maps utility's spherical geometry: a polygon's area on the sphere (a). */
public class b_2 {
    static final double EARTH_RADIUS = 6371009;

    /**
     * The area in m² enclosed by the closed path of great-circle edges, on a sphere of the Earth's
     * mean radius: the sum of the signed spherical excesses of the triangles each edge makes with
     * the north pole (two sides are colatitudes, their angle is the longitude difference).
     */
    public static double a(List<g_2> path) {
        int n = path.size();
        if (n < 3) {
            return 0;
        }
        double total = 0;
        g_2 prev = path.get(n - 1);
        for (g_2 point : path) {
            double t1 = Math.tan((Math.PI / 2 - Math.toRadians(prev.a)) / 2);
            double t2 = Math.tan((Math.PI / 2 - Math.toRadians(point.a)) / 2);
            double dLng = Math.toRadians(point.b - prev.b);
            total += 2 * Math.atan2(t1 * t2 * Math.sin(dLng), 1 + t1 * t2 * Math.cos(dLng));
            prev = point;
        }
        return Math.abs(total) * EARTH_RADIUS * EARTH_RADIUS;
    }
}
