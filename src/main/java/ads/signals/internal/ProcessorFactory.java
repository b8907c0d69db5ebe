/*
 * Provider that on each b() call casts the graph provider's result to g11 and wraps it with og0.g
 * in a new gb1, the same shape ActionHandlerFactory builds from a pz0.
 */
package ads.signals.internal;

public final class ProcessorFactory implements ed4 {
    private final od4 graphProvider;

    private ProcessorFactory(i11 module, od4 graphProvider) {
        this.graphProvider = graphProvider;
    }

    public static ProcessorFactory create(i11 module, od4 graphProvider) {
        return new ProcessorFactory(module, graphProvider);
    }

    @Override // t5.ed4
    public final Object b() {
        g11 graph = (g11) this.graphProvider.b();
        return new gb1(graph, og0.g);
    }
}
