/*
 * Defines an immutable message holding an int of flags and a byte payload, with one shared default
 * instance registered when the class loads. Builders, parsing and the parser all come from that
 * default instance, and the base class drives them through dynamicMethod, which chooses an action
 * by the ordinal of the requested MessageMethod.
 */
package ads.signals.internal;

public final class ConfigMessage extends MessageBase implements MessageMarker {
  /**
   * The static initializer sets and registers this before any builder or parser can use it.
   */
  private static final ConfigMessage DEFAULT_INSTANCE;
  private int flags;
  ByteData payload;
  /**
   * Volatile so that the lazy creation in dynamicMethod publishes a fully built parser to other
   * threads.
   */
  private static volatile MessageParser parser;

  public static ConfigMessageBuilder newBuilder() {
    return (ConfigMessageBuilder) DEFAULT_INSTANCE.newBuilderInstance();
  }

  static {
    ConfigMessage m = new ConfigMessage();
    DEFAULT_INSTANCE = m;
    MessageBase.registerDefault(ConfigMessage.class, m);
  }

  private ConfigMessage() {
    // The payload starts as the empty byte value rather than null, so getPayload on an unset
    // message returns an empty value.
    payload = ByteData.EMPTY;
  }

  static ConfigMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public final int getFlags() {
    return flags;
  }

  public final ByteData getPayload() {
    return payload;
  }

  public static ConfigMessage parseFrom(ByteData data, ExtensionLookup ignored)
          throws MessageParseException {
    return (ConfigMessage) parseMessage(DEFAULT_INSTANCE, data, ignored);
  }

  public static MessageParser parser() {
    return DEFAULT_INSTANCE.parserInstance();
  }

  @Override
  protected final Object dynamicMethod(MessageMethod method, Object payload, Object info) {
    byte defaultGet;
    int op = method.ordinal();
    if (op != 0) {
      if (op != 2) {
        if (op != 3) {
          if (op != 4) {
            if (op != 5) {
              if (op != 6) {
                throw null;
              } else {
                MessageParser p = parser;
                // Double-checked locking: the unsynchronized read skips the lock once the parser
                // exists, and the second read inside the lock stops two threads from each creating
                // a parser.
                if (p == null) {
                  synchronized (ConfigMessage.class) {
                    p = parser;
                    if (p == null) {
                      p = new DefaultParser(DEFAULT_INSTANCE);
                      parser = p;
                    }

                  }

                }

                return p;
              }

            } else {
              return DEFAULT_INSTANCE;
            }

          } else {
            return new ConfigMessageBuilder(null);
          }

        } else {
          return new ConfigMessage();
        }

      } else {
        Object[] re = new Object[] {"", ""};
        return MessageBase.newMessageInfo(DEFAULT_INSTANCE, "", re);
      }

    } else {
      defaultGet = 1;
      return Byte.valueOf(defaultGet);
    }

  }
}
