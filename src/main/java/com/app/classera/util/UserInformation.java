package com.app.classera.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Facts about this device.
 */
public class UserInformation {

    /**
     * A stable id of this device (its ANDROID_ID, a hex text), sent as the device id at logout and
     * for bus tracking.
     */
    public static String getUniqueDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
