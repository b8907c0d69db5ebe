/*
 * Lite protocol-message type with a name string and a list field described by ResourceItem. A
 * single default instance, made in the static block, backs the dispatch in dynamicMethod.
 */
package ads.signals.internal;

public final class ResourceProto extends ProtoMessage implements ProtoMessageOrBuilder {
  private static final ResourceProto DEFAULT_INSTANCE;
  private static volatile ProtoParser PARSER;

  private String name_ = "";
  private ProtoList items_ = ProtoMessage.emptyList();

  private ResourceProto() {  }
  static ResourceProto getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  // Dispatches on the ordinal of the requested operation; unknown ordinals throw.
  @Override
  protected final Object dynamicMethod(ProtoMethod method, Object b, Object c) {
    // By case: 5 returns the shared default, 6 the parser, 3 a fresh empty message, 4 a new
    // builder, 2 the field-layout info, and 0 the byte 1.
    switch (method.ordinal()) {
      case 2:
        return ProtoMessage.buildMessageInfo(DEFAULT_INSTANCE, "", new Object[] {"", "", ResourceItem.class});
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        // Double-checked lazy creation: the volatile read skips the lock once PARSER is set, and
        // the re-read inside the lock stops two racing first calls from installing different
        // parsers.
        ProtoParser p = PARSER;
        if (p == null) {
          synchronized (ResourceProto.class) {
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
      case 3:
        return new ResourceProto();
      case 4:
        return new ResourceProtoBuilder(null);
    }
    throw null;
  }

  static {
    ResourceProto defaultInstance = new ResourceProto();
    DEFAULT_INSTANCE = defaultInstance;
    // The default is built and registered with ProtoMessage once, when the class is initialized.
    ProtoMessage.registerDefault(ResourceProto.class, defaultInstance);
  }

  public static final int UNSET = 0;
}
