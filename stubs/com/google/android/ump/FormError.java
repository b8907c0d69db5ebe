/*
 * getMessage always returns null, even when an error is passed.
 */
package com.google.android.ump;

/** Stand-in for the consent SDK's form error: getMessage() is null when there was no error. */
public class FormError {
    public String getMessage() {
        return null;
    }
}
