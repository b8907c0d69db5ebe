/*
 * Supplies a new CaptureTask for each request, built from the capture source given by its provider
 * and the shared background executor.
 */
package ads.signals.internal;

public final class ScreenCaptureFactory implements InstanceFactory{
  private final InstanceProvider contextProvider;

  private ScreenCaptureFactory(CaptureModule unused, InstanceProvider contextProvider) {
    this.contextProvider = contextProvider;

  }

  public static ScreenCaptureFactory create(CaptureModule unused, InstanceProvider contextProvider) {
    return new ScreenCaptureFactory(unused, contextProvider);
  }

  @Override
  public final Object get() {
    // The provider is asked on each get, and every task shares BackgroundExecutors.SHARED.
    return new CaptureTask((CaptureSource) contextProvider.get(), BackgroundExecutors.SHARED);
  }
}
