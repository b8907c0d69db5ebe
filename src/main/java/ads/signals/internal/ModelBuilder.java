/*
 * Builder seeded with o14.b0() that adds no setters of its own.
 */
package ads.signals.internal;

public final class ModelBuilder extends e64 implements l74 {
    ModelBuilder(n14 marker) {
        super(o14.b0());
    }
}
