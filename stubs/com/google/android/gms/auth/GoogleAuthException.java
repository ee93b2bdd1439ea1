// Stand-in for the sign-in service's error (see GoogleAuthUtil), named by google-api-client-android.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
