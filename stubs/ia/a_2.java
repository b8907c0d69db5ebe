package ia;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the consent SDK's debug settings builder: test device ids and debug geography. */
public class a_2 {
    final List<String> testDeviceIds = new ArrayList<>();
    b_2 geography;

    public static a_2 b(Context context) {
        return new a_2();
    }

    public a_2 a(String testDeviceId) {
        testDeviceIds.add(testDeviceId);
        return this;
    }

    public a_2 c(b_2 geography) {
        this.geography = geography;
        return this;
    }
}
