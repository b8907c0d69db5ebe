package o6;

/** Stand-in for Play services' OnSuccessListener: a receives the task's result. */
public interface h_2<T> {
    void a(T result);
}
