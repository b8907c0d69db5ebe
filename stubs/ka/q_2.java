package ka;

/** Stand-in for the Google Maps SDK's Polygon: remove (a), fill colour (b), stroke colour (c). */
public class q_2 {
    private final l_2 map;
    final r_2 o;

    q_2(l_2 map, r_2 options) {
        this.map = map;
        this.o = options;
    }

    public void a() {
        map.remove(this);
    }

    public void b(int color) {
        o.fillColor = color;
        map.invalidate();
    }

    public void c(int color) {
        o.strokeColor = color;
        map.invalidate();
    }
}
