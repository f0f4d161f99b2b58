// Stand-in for Google Play services' GoogleApiAvailability: the stand-ins in this folder take the place of Play
// services, so they are reported available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Always SUCCESS in this stub, whereas Play services checks whether it is installed, enabled
     * and up to date on the device.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED;
    }

    /**
     * The requestCode is ignored here and the dialog has only an OK button, whereas Play services'
     * dialog offers to fix the error and starts that with requestCode.
     */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services: " + new ConnectionResult(errorCode).toString())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
