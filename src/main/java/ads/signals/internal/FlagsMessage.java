/*
 * Message with three boolean flags and an int bit field, dispatching W by the ordinal of h64.
 * Ordinal 0 gives byte 1, 2 the i64.A result over a four-entry array, 3 a new message, 4 a new
 * jz2, 5 the default instance and 6 a cached f64 parser; other ordinals throw
 * NullPointerException.
 */
package ads.signals.internal;

public final class FlagsMessage extends i64 implements l74 {
    private static final FlagsMessage DEFAULT_INSTANCE = new FlagsMessage();
    private static volatile r74 cachedParser;
    private int bitField;
    private boolean firstFlag;
    private boolean secondFlag;
    private boolean thirdFlag;

    static {
        // Runs once at class load, before any caller can reach getDefaultInstance or W.
        i64.F(FlagsMessage.class, DEFAULT_INSTANCE);
    }

    private FlagsMessage() {
    }

    static FlagsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override // t5.i64
    protected final Object W(h64 method, Object param1, Object param2) {
        int ordinal = method.ordinal();
        if (ordinal == 0) {
            return Byte.valueOf((byte) 1);
        }
        if (ordinal == 2) {
            return i64.A(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
        } else if (ordinal == 3) {
            return new FlagsMessage();
        } else {
            if (ordinal == 4) {
                return new jz2(null);
            }
            if (ordinal == 5) {
                return DEFAULT_INSTANCE;
            }
            if (ordinal != 6) {
                throw null;
            }
            // The volatile field is checked again under the class lock, so two threads racing on
            // first use still end up sharing one parser.
            r74 parser = cachedParser;
            if (parser == null) {
                synchronized (FlagsMessage.class) {
                    parser = cachedParser;
                    if (parser == null) {
                        FlagsMessage instance = DEFAULT_INSTANCE;
                        parser = new f64(instance);
                        cachedParser = parser;
                    }
                }
            }
            return parser;
        }
    }
}
