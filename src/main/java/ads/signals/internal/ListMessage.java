/*
 * Message holding a repeated list of jy2 entries, changed only through the static addEntry and
 * clearEntries. W follows the same ordinal dispatch as the other messages here: 2 gives the i64.A
 * result, 3 a new message, 4 a new hy2, 5 the default instance and 6 a cached f64 parser.
 */
package ads.signals.internal;

public final class ListMessage extends i64 implements l74 {
    private static final ListMessage DEFAULT_INSTANCE = new ListMessage();
    private static volatile r74 cachedParser;
    q64 entries = i64.v();

    static {
        i64.F(ListMessage.class, DEFAULT_INSTANCE);
    }

    private ListMessage() {
    }

    public static hy2 newBuilder() {
        return (hy2) DEFAULT_INSTANCE.q();
    }

    static ListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static void addEntry(ListMessage message, jy2 entry) {
        // rejects null entries
        entry.getClass();
        q64 list = message.entries;
        // When list.d() is false, the field is replaced by i64.w(list) before adding, so the entry
        // always goes into whatever list the field holds after this check.
        if (!list.d()) {
            message.entries = i64.w(list);
        }
        message.entries.add(entry);
    }

    static void clearEntries(ListMessage message) {
        // Swaps in a new i64.v() reference instead of changing the old list, so anyone still
        // holding the old list keeps its entries.
        message.entries = i64.v();
    }

    @Override // t5.i64
    protected final Object W(h64 method, Object param1, Object param2) {
        int ordinal = method.ordinal();
        if (ordinal == 0) {
            return Byte.valueOf((byte) 1);
        }
        if (ordinal == 2) {
            // jy2.class is the element type that addEntry accepts, paired here with the field's
            // entry.
            Object[] os = {"", jy2.class};
            return i64.A(DEFAULT_INSTANCE, "", os);
        } else if (ordinal == 3) {
            return new ListMessage();
        } else {
            if (ordinal == 4) {
                return new hy2(null);
            }
            if (ordinal == 5) {
                return DEFAULT_INSTANCE;
            }
            if (ordinal != 6) {
                throw null;
            }
            // Double-checked locking: concurrent first calls build only one f64, and later calls
            // skip the lock.
            r74 parser = cachedParser;
            if (parser == null) {
                synchronized (ListMessage.class) {
                    parser = cachedParser;
                    if (parser == null) {
                        ListMessage instance = DEFAULT_INSTANCE;
                        parser = new f64(instance);
                        cachedParser = parser;
                    }
                }
            }
            return parser;
        }
    }

    /**
     * Counts what addEntry has added since the last clearEntries; a new message gives the size of
     * i64.v().
     */
    public final int getEntriesCount() {
        return this.entries.size();
    }
}
