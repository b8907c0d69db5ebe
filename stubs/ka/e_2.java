package ka;

/** Stand-in for the Google Maps SDK's CameraUpdate: a new target and/or zoom, or a zoom step. */
public class e_2 {
    final g_2 target;
    final float zoom;
    final float zoomBy;

    e_2(g_2 target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }
}
