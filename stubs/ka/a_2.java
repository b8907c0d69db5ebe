package ka;

/** Stand-in for the Google Maps SDK's BitmapDescriptorFactory: an icon from a drawable resource (a). */
public class a_2 {
    public static b_2 a(int resourceId) {
        return new b_2(resourceId);
    }
}
