// Stand-in for Google Play services' GoogleApiClient: there is no Play services connection behind it, so it never
// fails, and it keeps no signed-in default account (every sign-in intent shows the account picker).
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    private GoogleApiClient() {
    }

    /** Forgets the default account so the next sign-in asks again; this stand-in keeps none. */
    public void clearDefaultAccountAndReconnect() {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        /** The real client connects with the activity's lifecycle; here there is nothing to connect to. */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
