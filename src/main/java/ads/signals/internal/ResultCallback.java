/*
 * Callback that routes a load outcome to its coordinator: failures are converted and reported,
 * successes are delivered with the stored key.
 */
package ads.signals.internal;

import java.util.Objects;

import failure.LoadFailure;
import result.LoadedResult;

final class ResultCallback extends LoadedResult.Callback {
    final String key;
    final LoadCoordinator owner;

    ResultCallback(LoadCoordinator coordinator, String key) {
        this.key = key;
        // A null coordinator fails here at construction instead of later inside a callback.
        Objects.requireNonNull(coordinator);
        this.owner = coordinator;
    }

    @Override
    public final void onFailure(LoadFailure failure) {
        LoadCoordinator.reportFailure(this.owner, LoadCoordinator.toFailureInfo(failure));
    }

    @Override
    public final void onSuccess(Object obj) {
        // The success value is cast to LoadedResult, so any other type throws ClassCastException.
        this.owner.onLoaded(this.key, (LoadedResult) obj);
    }
}
