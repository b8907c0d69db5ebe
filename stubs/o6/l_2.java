package o6;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the tasks library's task, created complete: q() succeeded, m() its result; b() calls
 * the listener on the main looper.
 */
public class l_2 {
    private final boolean successful;
    private final Object result;

    public l_2(boolean successful, Object result) {
        this.successful = successful;
        this.result = result;
    }

    public boolean q() {
        return successful;
    }

    public Object m() {
        return result;
    }

    public l_2 b(Activity activity, final f_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        return this;
    }
}
