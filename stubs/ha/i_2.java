package ha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the ads SDK's entry point: a() initialises it and answers on the main looper, b()
 * takes the test device ids (no ad here is a real one, so they change nothing).
 */
public class i_2 {
    public static void a(Context context, final j_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new e_2()));
    }

    public static void b(List<String> ids) {
    }
}
