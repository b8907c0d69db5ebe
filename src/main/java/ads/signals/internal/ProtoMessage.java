/*
 * Message type with one default instance that is created and registered when the class loads.
 * dispatch answers each operation by its ordinal: metadata info, a new message, a builder, the
 * default instance, or a lazily built shared parser.
 */
package ads.signals.internal;

public final class ProtoMessage extends BaseMessage implements MessageAccessor {
    private static final ProtoMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField;
    private int count;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    private MessageList entries = BaseMessage.emptyList();

    static ProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Handles the generated-message operations selected by the operation's ordinal.
    @Override
    protected final Object dispatch(MessageOperation operation, Object first, Object second) {
        // Ordinal 0 returns byte 1; ordinals 2 to 6 are handled below, and any other ordinal,
        // including 1, throws a NullPointerException.
        int ordinal = operation.ordinal();
        if (ordinal != 0) {
            if (ordinal == 2) {
                Object[] objects = {"", "", EntryKind.verifier(), ""};
                return BaseMessage.buildInfo(DEFAULT_INSTANCE, "", objects);
            }
            if (ordinal == 3) {
                return new ProtoMessage();
            }
            if (ordinal == 4) {
                return new ProtoMessageBuilder();
            }
            if (ordinal == 5) {
                return DEFAULT_INSTANCE;
            }
            if (ordinal != 6) {
                throw null;
            }
            // PARSER is volatile and is read again under the class lock, so concurrent callers end
            // up sharing a single parser.
            MessageParser parser = PARSER;
            if (parser == null) {
                synchronized (ProtoMessage.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
            }
            return parser;
        }
        return (byte) 1;
    }

    static {
        // The private constructor means only this block and dispatch ordinal 3 create instances.
        ProtoMessage protoMessage = new ProtoMessage();
        DEFAULT_INSTANCE = protoMessage;
        BaseMessage.registerDefault(ProtoMessage.class, protoMessage);
    }

    private ProtoMessage() {
    }
}
