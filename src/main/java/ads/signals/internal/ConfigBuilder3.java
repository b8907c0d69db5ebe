/*
 * Builder contract that takes a source and a filter, each returning the builder for chaining, then
 * builds a component.
 */
package ads.signals.internal;

public interface ConfigBuilder3 extends ComponentBuilder {
    ConfigBuilder3 withSource(SourceSpec source);

    ConfigBuilder3 withFilter(FilterSpec filter);

    BuiltComponent build();
}
