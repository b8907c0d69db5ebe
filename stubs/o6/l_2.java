package o6;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for Play services' Task: a finished task whose result goes to success listeners on the main looper (g). */
public class l_2<T> {
    private final T result;

    public l_2(T result) {
        this.result = result;
    }

    public l_2<T> g(Activity activity, h_2<? super T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(result));
        return this;
    }
}
