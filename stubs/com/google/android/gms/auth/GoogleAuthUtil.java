// Stand-in for Google's token service (com.google.android.gms.auth.GoogleAuthUtil), part of the Google Sign-In
// service, which is not rebuilt here: the one local account (see signin.GoogleSignIn) gets a token for the
// local Drive server (localserver.DriveServer), which checks it.
package com.google.android.gms.auth;

import android.content.Context;

public class GoogleAuthUtil {
    public static final String LOCAL_TOKEN = "local-token";

    public static String getToken(Context context, String accountName, String scope) throws java.io.IOException, GoogleAuthException {
        return LOCAL_TOKEN;
    }

    public static void clearToken(Context context, String token) {
    }
}
