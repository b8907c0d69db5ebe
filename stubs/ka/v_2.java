package ka;

/** Stand-in for the Google Maps SDK's UiSettings: scroll gestures (a) and zoom gestures (b), read by the map's touch handling. */
public class v_2 {
    boolean scrollGestures = true;
    boolean zoomGestures = true;

    public void a(boolean enabled) {
        scrollGestures = enabled;
    }

    public void b(boolean enabled) {
        zoomGestures = enabled;
    }
}
