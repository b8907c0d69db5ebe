package ka;

/**
 * Stand-in for the Google Maps SDK's MarkerOptions: anchor (a), draggable (b), icon (d), position (e),
 * rotation (f). Without an icon the marker is drawn as a plain red dot.
 */
public class o_2 {
    g_2 position;
    boolean draggable;
    float anchorU = 0.5f;
    float anchorV = 1f;
    float rotation;
    b_2 icon;

    public o_2 a(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public o_2 b(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public o_2 d(b_2 icon) {
        this.icon = icon;
        return this;
    }

    public o_2 e(g_2 position) {
        this.position = position;
        return this;
    }

    public o_2 f(float rotation) {
        this.rotation = rotation;
        return this;
    }
}
