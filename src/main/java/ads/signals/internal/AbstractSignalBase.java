package ads.signals.internal;

/**
 * Abstract base type without members.
 */
public abstract class AbstractSignalBase {
}
