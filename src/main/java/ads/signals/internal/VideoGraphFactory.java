/*
 * Video graph factory that, on every a call, loads SingleInputVideoGraph$Factory by name and
 * constructs it with the l0_2 built once in the constructor. It then forwards all arguments
 * unchanged to that instance's a.
 */
package ads.signals.internal;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.Executor;

final class VideoGraphFactory implements ig0 {
    private final fe0 graphFactory;

    public VideoGraphFactory(boolean useContentProcessor) {
        this.graphFactory = new l0_2(false);
    }

    @Override // t5.ig0
    public final ki0 a(Context context, tg4 videoFrameProcessorFactory, uj4 colorInfo, jh0 debugViewProvider, Executor releaseTaskExecutor, mb0 listener, List list, long initialTimestampOffsetUs, boolean renderFramesAutomatically) {

        final ig0 videoGraphFactory;

        try {

            // The class lookup and construction repeat on every call, and nothing is cached
            // between calls.
            Class<?> clazz = Class.forName("androidx.media3.effect.SingleInputVideoGraph$Factory");

            Constructor<?> ctor = clazz.getConstructor(fe0.class);

            Object instance = ctor.newInstance(graphFactory);

            videoGraphFactory = (ig0) instance;
        } catch (Exception e) {
            // Any reflection failure, such as the class missing from the classpath or no fe0
            // constructor, is rethrown unchecked.
            throw new IllegalStateException(e);
        }

        return videoGraphFactory.a(context, videoFrameProcessorFactory, colorInfo, debugViewProvider, releaseTaskExecutor, listener, list, initialTimestampOffsetUs, renderFramesAutomatically);
    }
}
