package o6;

/** Stand-in for the tasks library's completion listener. */
public interface f_2 {
    void a(l_2 task);
}
