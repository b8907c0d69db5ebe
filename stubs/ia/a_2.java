package ia;

import android.content.Context;

/**
 * Stand-in for the consent SDK's debug settings builder: it takes test device ids (a) and a debug
 * geography (c); consent here is the same for every device and place, so they change nothing.
 */
public class a_2 {
    public static a_2 b(Context context) {
        return new a_2();
    }

    public a_2 a(String testDeviceId) {
        return this;
    }

    public a_2 c(b_2 geography) {
        return this;
    }
}
