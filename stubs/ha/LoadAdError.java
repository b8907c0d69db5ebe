package ha;

/** Stand-in for the ads SDK's load error; a() is its message. Ads here always load, so none is made. */
public class LoadAdError {
    public String a() {
        return null;
    }
}
