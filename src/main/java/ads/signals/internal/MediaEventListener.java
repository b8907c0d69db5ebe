/*
 * Callback contract for playback events: decoder setup and release, audio and video enable and
 * disable counters, input format changes, the first rendered frame, dropped frames, audio
 * underruns and errors.
 */
package ads.signals.internal;

public interface MediaEventListener {
    void onAudioUnderrun(int i, long j);

    void onVideoInputFormatChanged(qz4 format, te4 decoderReuseEvaluation);

    void onVideoDisabled(lj0 counters);

    void onError(Exception error);

    void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs);

    void onRenderedFirstFrame(Object output, long renderTimeMs);

    void onAudioDisabled(se4 counters);

    void onAudioDecoderReleased(String decoderName);

    void onDroppedFrames(long count, int elapsedMs);

    void onAudioEnabled(se4 counters);
}
