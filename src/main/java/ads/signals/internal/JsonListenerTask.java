package ads.signals.internal;

/**
 * Passes the stored event info and data to a listener.
 */
public final class JsonListenerTask implements Callback {
    /**
     * Both values go to every listener passed to accept(); a listener that is not a
     * MediaEventListener throws ClassCastException.
     */
    public final EventInfo jsonTarget;
    public final EventData listenerHolder;

    public JsonListenerTask(EventInfo jsonTarget, EventData listenerHolder) {
        this.jsonTarget = jsonTarget;
        this.listenerHolder = listenerHolder;
    }

    /**
     * Invokes the listener with the stored event info and data.
     *
     * @param listener the listener to invoke
     */
    @Override
    public final void accept(Object listener) {
        ((MediaEventListener) listener)
            .onEvent(this.jsonTarget, this.listenerHolder);
    }
}
