package ha;

/** Stand-in for the ads SDK's initialisation status. */
public class e_2 {
}
