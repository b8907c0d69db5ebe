package ads.signals.internal;

/**
 * Holder for a shared singleton instance.
 */
final class SingletonHolder {
    /**
     * Created once when the class loads; the private constructor keeps it the only instance.
     */
    static final SingletonHolder instance = new SingletonHolder();

    private SingletonHolder() {
    }

    static SingletonHolder getInstance() {
        return instance;
    }
}
