/*
 * Callback that gets long time updates through onProgress and a completion signal through
 * onFinished.
 */
package ads.signals.internal;

public interface TimeCallback {
    void onFinished();

    void onProgress(long time);
}
