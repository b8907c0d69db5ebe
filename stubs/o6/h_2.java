package o6;

/** Stand-in for the tasks library's success listener: a receives the task's result. */
public interface h_2<T> {
    void a(T result);
}
