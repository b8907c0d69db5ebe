/*
 * build() returns a settings object that holds nothing.
 */
package com.google.firebase.remoteconfig;

/** Stand-in for the remote config service's settings, built by its Builder. */
public class FirebaseRemoteConfigSettings {
    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
