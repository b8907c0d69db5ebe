package ka;

/**
 * Stand-in for the Google Maps SDK's CameraUpdateFactory: new camera position (a), new target (b),
 * new target and zoom (c), zoom in (d), zoom out (e), zoom to (f).
 */
public class d_2 {
    public static e_2 a(c_2 position) {
        return new e_2(position.w, position.x, 0);
    }

    public static e_2 b(g_2 target) {
        return new e_2(target, Float.NaN, 0);
    }

    public static e_2 c(g_2 target, float zoom) {
        return new e_2(target, zoom, 0);
    }

    public static e_2 d() {
        return new e_2(null, Float.NaN, 1);
    }

    public static e_2 e() {
        return new e_2(null, Float.NaN, -1);
    }

    public static e_2 f(float zoom) {
        return new e_2(null, zoom, 0);
    }
}
