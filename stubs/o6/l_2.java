package o6;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the tasks library's task, created complete: q() succeeded, m() its result; b() calls
 * the completion listener and g() the success listener (when it succeeded) on the main looper.
 */
public class l_2<T> {
    private final boolean successful;
    private final T result;

    public l_2(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    public boolean q() {
        return successful;
    }

    public T m() {
        return result;
    }

    public l_2<T> b(Activity activity, final f_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        return this;
    }

    public l_2<T> g(Activity activity, h_2<? super T> listener) {
        if (successful) {
            new Handler(Looper.getMainLooper()).post(() -> listener.a(result));
        }
        return this;
    }
}
