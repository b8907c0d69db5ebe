/*
 * On each b() call, casts the two providers to cz1 and wn0, takes a bz1 and a q4.p1_2 from them
 * and returns a new kz1, narrowing b()'s return type from Object.
 */
package ads.signals.internal;

public final class LoaderFactory implements ed4 {
    private final od4 sourceProvider;
    private final od4 contextProvider;

    private LoaderFactory(od4 sourceProvider, od4 contextProvider) {
        this.sourceProvider = sourceProvider;
        this.contextProvider = contextProvider;
    }

    public static LoaderFactory create(od4 sourceProvider, od4 contextProvider) {
        return new LoaderFactory(sourceProvider, contextProvider);
    }

    @Override // t5.ed4
    public final kz1 b() {
        bz1 source = ((cz1) this.sourceProvider).b();
        q4.p1_2 config = ((wn0) this.contextProvider).b();
        return new kz1(source, config);
    }
}
