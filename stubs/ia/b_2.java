package ia;

/** Stand-in for the consent SDK's debug geography. */
public enum b_2 {
    UNKNOWN
}
