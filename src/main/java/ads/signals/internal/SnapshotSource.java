package ads.signals.internal;

/**
 * Interface for a snapshot source.
 */
public interface SnapshotSource {
    /**
     * Each call hands back a snapshot.
     */
    Snapshot getSnapshot();
}
