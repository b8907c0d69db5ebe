/*
 * Single-method interface that returns one untyped value through get().
 */
package ads.signals.internal;

interface ValueSupplier {
    Object get();
}
