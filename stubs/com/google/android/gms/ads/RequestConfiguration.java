/*
 * The builder drops the ids, which the SDK's builder keeps.
 */
package com.google.android.gms.ads;

import java.util.List;

/** Stand-in for the ads SDK's request configuration: the test device ids, which change nothing here. */
public class RequestConfiguration {
    public static class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
