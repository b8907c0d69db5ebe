package ka;

/** Stand-in for the Google Maps SDK's CameraPosition: target (w) and zoom (x), with its builder. */
public class c_2 {
    public final g_2 w;
    public final float x;

    public c_2(g_2 target, float zoom) {
        w = target;
        x = zoom;
    }

    /** CameraPosition.Builder: target (b), zoom (c), build (a). */
    public static class a_2 {
        private g_2 target = new g_2(0, 0);
        private float zoom;

        public a_2 b(g_2 target) {
            this.target = target;
            return this;
        }

        public a_2 c(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public c_2 a() {
            return new c_2(target, zoom);
        }
    }
}
