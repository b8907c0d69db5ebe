/*
 * Lite protocol-message type with an int flags field and a ByteSequence value, reached through
 * newBuilder() or parseFrom(). One default instance, made in the static block, is the template for
 * building, for parsing and for the dispatch in dynamicMethod.
 */
package ads.signals.internal;

public final class SettingsProto extends ProtoMessage implements ProtoMessageOrBuilder {
  private static final SettingsProto DEFAULT_INSTANCE;
  private static volatile ProtoParser PARSER;

  private int flags_;
  ByteSequence value_ = ByteSequence.EMPTY;

  private SettingsProto() {  }
  static SettingsProto getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static SettingsProtoBuilder newBuilder() {
    // The result is cast to SettingsProtoBuilder, the type that dynamicMethod's case 4 creates.
    return (SettingsProtoBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  // Dispatches on the ordinal of the requested operation; unknown ordinals throw.
  @Override
  protected final Object dynamicMethod(ProtoMethod method, Object b, Object c) {
    // Case 3 gives a fresh empty message, 4 a builder, 5 the shared default, 6 the lazily built
    // parser, 2 the field-layout info and 0 the byte 1.
    switch (method.ordinal()) {
      case 2:
        return ProtoMessage.buildMessageInfo(DEFAULT_INSTANCE, "", new Object[] {"", ""});
      case 3:
        return new SettingsProto();
      case 4:
        return new SettingsProtoBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        // Double-checked locking on the volatile PARSER: only one parser is installed even when
        // first calls race, and later calls skip the lock.
        ProtoParser p = PARSER;
        if (p == null) {
          synchronized (SettingsProto.class) {
            p = PARSER;
            if (p == null) {
              p = new DefaultProtoParser(DEFAULT_INSTANCE);
              PARSER = p;
            }
          }
        }
        return p;
      case 0:
        return (byte) 1;
    }

    throw null;
  }

  public final int getFlags() {
    return flags_;
  }

  public final ByteSequence getUnknownFields() {
    // value_ starts as ByteSequence.EMPTY, so the default instance returns EMPTY here.
    return value_;
  }

  static {
    SettingsProto defaultInstance = new SettingsProto();
    DEFAULT_INSTANCE = defaultInstance;
    ProtoMessage.registerDefault(SettingsProto.class, defaultInstance);
  }

  public static ProtoParser parser() {
    return DEFAULT_INSTANCE.getParser();
  }

  public static SettingsProto parseFrom(ByteSequence data, ProtoExtensions extensionRegistry) throws ProtoParseException {
    // Parses data against DEFAULT_INSTANCE as the template; a ProtoParseException from
    // ProtoMessage.parseMessage passes to the caller.
    return (SettingsProto) ProtoMessage.parseMessage(DEFAULT_INSTANCE, data, extensionRegistry);
  }

}
