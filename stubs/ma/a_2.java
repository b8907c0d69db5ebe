package ma;

/**
 * Stand-in for the remote config service's other accessor: b() reads a value as a long (0 when it
 * is no number), c() as a string, from the one store of na.a_2.
 */
public class a_2 {
    private static final a_2 instance = new a_2();

    public static a_2 a() {
        return instance;
    }

    public long b(String key) {
        try {
            return Long.parseLong(na.a_2.c().e(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public String c(String key) {
        return na.a_2.c().e(key);
    }
}
