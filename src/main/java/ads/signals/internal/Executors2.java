package ads.signals.internal;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Utility class that provides static methods for creating and wrapping executors.
 */
public abstract class Executors2 {

    /**
     * Checked first, so an executor that is already listening is returned unwrapped even if it
     * also schedules.
     */
    public static ListeningExecutor listeningDecorator(ExecutorService executorService) {
        if (executorService instanceof ListeningExecutor) {
            return (ListeningExecutor)executorService;
        }
        if (executorService instanceof ScheduledExecutorService) {
            return new ScheduledExecutorAdapter((ScheduledExecutorService) executorService);
        }
        return new ExecutorServiceAdapter(executorService);
    }

    /**
     * Wraps the given scheduled executor service.
     */
    public static ScheduledListeningExecutor listeningScheduledDecorator(ScheduledExecutorService scheduledExecutorService) {
        return new ScheduledExecutorAdapter(scheduledExecutorService);
    }

    /**
     * Returns the shared direct executor instance.
     */
    public static Executor directExecutor() {
        return DirectExecutor.INSTANCE;
    }

    /**
     * Wraps the executor so that rejected tasks are reported to the given future.
     */
    static Executor wrapExecutor(Executor executor, TaskFuture handler) {
        // Throws NullPointerException for a null executor before any wrapping.
        executor.getClass();
        if (executor == DirectExecutor.INSTANCE) {
            return executor;
        }
        // A rejected task fails the handler future instead of throwing to whoever submitted it.
        return (runnable -> {
            try {
                executor.execute(runnable);
            } catch (RejectedExecutionException e) {
                handler.setFailure(e);
            }
        });
    }
}
