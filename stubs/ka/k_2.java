package ka;

import android.app.Activity;

/** Stand-in for the fused location provider's LocationServices: the client for an activity (a). */
public class k_2 {
    public static f_2 a(Activity activity) {
        return new f_2(activity);
    }
}
