package ka;

/** Stand-in for the Google Maps SDK's OnMapReadyCallback: h receives the ready map. */
public interface p_2 {
    void h(l_2 map);
}
