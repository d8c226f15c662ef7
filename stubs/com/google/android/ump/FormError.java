// Stand-in for Google's User Messaging Platform FormError: says why a consent step failed.
package com.google.android.ump;

public class FormError {
    private final String message;

    FormError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
