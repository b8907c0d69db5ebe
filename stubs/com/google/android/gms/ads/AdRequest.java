/*
 * Only a non-personalized flag is kept, unlike the SDK's fuller request.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad request, built by its Builder; setNonPersonalized() marks the
 * request non-personalized.
 */
public class AdRequest {
    public final boolean nonPersonalized;

    AdRequest(boolean nonPersonalized) {
        this.nonPersonalized = nonPersonalized;
    }

    public static class Builder {
        private boolean nonPersonalized;

        public Builder setNonPersonalized() {
            nonPersonalized = true;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(nonPersonalized);
        }
    }
}
