/*
 * Holds an owner and, when run, clears whatever TargetAccess gives access to for that owner's
 * target.
 */
package ads.signals.internal;

public final class CacheClearTask implements Runnable {
    public final TaskOwner owner;

    public CacheClearTask(TaskOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        TargetAccess.of(this.owner.target).clear();
    }
}
