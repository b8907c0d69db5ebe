/*
 * Builds a SessionMessage, starting from its default instance, through chained setters that write
 * the session id, payload and extras.
 */
package ads.signals.internal;

public final class ConfigBuilder extends BuilderBase implements MessageMarker{

  /**
   * The argument is ignored; the builder always starts from the shared default SessionMessage.
   */
  ConfigBuilder(SessionBuilderAccess contents) {
    super(SessionMessage.getDefaultInstance());
  }

  public final ConfigBuilder setSessionId(String sessionId) {
    // Each setter calls ensureMutable before writing, so writes go to a modifiable instance rather
    // than to the shared default.
    ensureMutable();
    SessionMessage.access$100((SessionMessage) instance, sessionId);
    return this;
  }

  public final ConfigBuilder setPayload(ByteData payload) {
    ensureMutable();
    SessionMessage.access$200((SessionMessage) instance, payload);
    return this;
  }

  public final ConfigBuilder setExtras(ExtrasMessage extras) {
    ensureMutable();
    SessionMessage.access$000((SessionMessage) instance, extras);
    return this;
  }
}
