package ka;

/** Stand-in for the Google Maps SDK's Polyline: remove (a). Its map draws it from its options. */
public class s_2 {
    private final l_2 map;
    final t_2 o;

    s_2(l_2 map, t_2 options) {
        this.map = map;
        this.o = options;
    }

    public void a() {
        map.remove(this);
    }
}
