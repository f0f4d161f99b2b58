// Stand-in for Google sign-in's GoogleSignInApi: with no Google account service here, the sign-in intent opens
// Android's own account picker, and the result is the picked account in the returned Intent (its name is the email
// and the id).
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {

    public GoogleSignInApi() {
    }

    /** An Intent for the account-picking screen, showing the device's Google accounts. */
    public Intent getSignInIntent(GoogleApiClient client) {
        return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
    }

    /** The account picked on the screen opened by getSignInIntent; unsuccessful when none was picked. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return new GoogleSignInResult(null, new Status(CommonStatusCodes.CANCELED));
        }
        String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (email == null) {
            return new GoogleSignInResult(null, new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(email, email);
        return new GoogleSignInResult(account, new Status(CommonStatusCodes.SUCCESS));
    }
}
