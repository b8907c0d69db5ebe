package ka;

import android.content.Context;

/** Stand-in for the Google Maps SDK's MapsInitializer: the local renderer needs no set-up, so it reports success (0). */
public class m_2 {
    public static int a(Context context) {
        return 0;
    }
}
