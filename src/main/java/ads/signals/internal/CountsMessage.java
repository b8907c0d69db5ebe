/*
 * Message with an int count and limit, whose single default instance is handed to i64 at class
 * load. W answers the base class by the ordinal of h64: 0 gives byte 1, 2 the result of i64.A over
 * the default instance, 3 a new empty message, 4 a new k04, 5 the default instance and 6 a cached
 * f64 parser. Any other ordinal, including 1, ends in a NullPointerException from throw null.
 */
package ads.signals.internal;

public final class CountsMessage extends i64 implements l74 {
    private static final CountsMessage DEFAULT_INSTANCE = new CountsMessage();
    private static volatile r74 cachedParser;
    int count;
    private int limit;

    static {
        // Runs once when the class loads, so i64.F has seen the default instance before newBuilder
        // or parseFrom can be called.
        i64.F(CountsMessage.class, DEFAULT_INSTANCE);
    }

    private CountsMessage() {
    }

    public static k04 newBuilder() {
        // The cast assumes q() on the default instance returns a k04, matching what ordinal 4 of W
        // creates.
        return (k04) DEFAULT_INSTANCE.q();
    }

    static CountsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static CountsMessage parseFrom(f54 data, w54 extensionRegistry) throws t64 {
        // Delegates to i64.N with the default instance; bad input surfaces as the checked t64.
        return (CountsMessage) i64.N(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    @Override // t5.i64
    protected final Object W(h64 method, Object param1, Object param2) {
        int ordinal = method.ordinal();
        if (ordinal == 0) {
            return Byte.valueOf((byte) 1);
        }
        if (ordinal == 2) {
            Object[] os = {"", ""};
            return i64.A(DEFAULT_INSTANCE, "", os);
        } else if (ordinal == 3) {
            return new CountsMessage();
        } else {
            if (ordinal == 4) {
                return new k04(null);
            }
            if (ordinal == 5) {
                return DEFAULT_INSTANCE;
            }
            if (ordinal != 6) {
                throw null;
            }
            // Double-checked locking on the volatile field: it is read once without the lock and
            // again inside it, so concurrent first callers create only one f64.
            r74 parser = cachedParser;
            if (parser == null) {
                synchronized (CountsMessage.class) {
                    parser = cachedParser;
                    if (parser == null) {
                        CountsMessage instance = DEFAULT_INSTANCE;
                        parser = new f64(instance);
                        cachedParser = parser;
                    }
                }
            }
            return parser;
        }
    }

    public final int getCount() {
        return this.count;
    }

    public final int getLimit() {
        return this.limit;
    }
}
