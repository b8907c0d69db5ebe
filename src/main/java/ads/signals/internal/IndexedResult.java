/*
 * A result tied to an index and a handler, passing null as the base class's second value.
 */
package ads.signals.internal;

public final class IndexedResult extends ResultBase {
    public final ResultHandler handler;

    public IndexedResult(int index, ResultHandler handler) {
        super(index, null);
        this.handler = handler;
    }
}
