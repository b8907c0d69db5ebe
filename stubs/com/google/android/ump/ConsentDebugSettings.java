/*
 * The Builder methods ignore their arguments and return the same builder.
 */
package com.google.android.ump;

import android.content.Context;

/**
 * Stand-in for the consent SDK's debug settings: its builder takes test device ids and a debug
 * geography; consent here is the same for every device and place, so they change nothing.
 */
public class ConsentDebugSettings {
    public enum DebugGeography {
        UNKNOWN
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addTestDeviceHashedId(String testDeviceId) {
            return this;
        }

        public Builder setDebugGeography(DebugGeography geography) {
            return this;
        }
    }
}
