package ha;

/** Stand-in for the ads SDK's listener called when initialisation is complete. */
public interface j_2 {
    void a(e_2 initializationStatus);
}
