package com.google.android.gms.ads;

/** Stand-in for the ads SDK's load error. Ads here always load, so none is made. */
public class LoadAdError {
    /**
     * Gives null here, while the SDK's errors carry a message.
     */
    public String getMessage() {
        return null;
    }
}
