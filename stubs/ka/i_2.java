package ka;

/** Stand-in for the fused location provider's LocationRequest: priority and intervals in milliseconds. */
public class i_2 {
    final int priority;
    final long intervalMs;
    final boolean waitForAccurateLocation;
    final long minUpdateIntervalMs;
    final long maxUpdateDelayMs;

    public i_2(int priority, long intervalMs, boolean waitForAccurateLocation, long minUpdateIntervalMs,
            long maxUpdateDelayMs) {
        this.priority = priority;
        this.intervalMs = intervalMs;
        this.waitForAccurateLocation = waitForAccurateLocation;
        this.minUpdateIntervalMs = minUpdateIntervalMs;
        this.maxUpdateDelayMs = maxUpdateDelayMs;
    }
}
