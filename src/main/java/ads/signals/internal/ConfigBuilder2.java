/*
 * Builder over an nz3 message whose setters each call x() before changing the nz3 in field x, then
 * return this so calls chain.
 */
package ads.signals.internal;

public final class ConfigBuilder2 extends e64 implements l74 {
    ConfigBuilder2(mz3 marker) {
        super(nz3.d0());
    }

    public final ConfigBuilder2 addItem(qz3 item) {
        x();
        nz3.access$100((nz3) this.x, item);
        return this;
    }

    public final ConfigBuilder2 setCount(int i) {
        x();
        ((nz3) this.x).zze = i;
        return this;
    }
}
