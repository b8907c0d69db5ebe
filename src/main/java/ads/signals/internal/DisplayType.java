/*
 * Ad display kinds whose toString() gives a camel-case label, e.g. VIDEO prints "video" and
 * HTML_DISPLAY prints "htmlDisplay".
 */
package ads.signals.internal;

public enum DisplayType {
    HTML_DISPLAY("htmlDisplay"),
    NATIVE_DISPLAY("nativeDisplay"),
    VIDEO("video");
    
    private final String value;

    DisplayType(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
