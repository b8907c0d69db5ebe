/*
 * Supplies a new runtime.ContextHolder built from the values of a context provider and a config
 * provider.
 */
package ads.signals.internal;

import android.content.Context;

public final class ContextProviderFactory implements InstanceFactory {
  private final InstanceProvider contextProvider;
  private final InstanceProvider configProvider;

  /**
   * The module argument is ignored; only the two providers are kept.
   */
  private ContextProviderFactory(ContextModule unused, InstanceProvider contextProvider, InstanceProvider configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  public static ContextProviderFactory create(ContextModule unused, InstanceProvider contextProvider, InstanceProvider configProvider) {
    return new ContextProviderFactory(unused, contextProvider, configProvider);

  }

  @Override
  public final Object get() {
    // The providers are asked anew on each call, so every get returns a distinct holder, and the
    // third constructor argument is always null.
    return new runtime.ContextHolder((Context) contextProvider.get(), (ConfigSource) configProvider.get(), null);
  }
}
