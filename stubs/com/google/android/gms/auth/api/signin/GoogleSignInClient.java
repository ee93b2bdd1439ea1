// Stand-in for Google Sign-In's client (see GoogleSignInOptions): its intent names the sign-in screen, which
// does not exist here; the caller's result handling takes the intent handed back as that screen would.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
