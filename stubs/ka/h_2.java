package ka;

/** Stand-in for the fused location provider's LocationCallback: b receives each result. */
public interface h_2 {
    void b(j_2 locationResult);
}
