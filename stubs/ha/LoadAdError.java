package ha;

/** Stand-in for the ads SDK's load error; a() is its message. */
public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String a() {
        return message;
    }
}
