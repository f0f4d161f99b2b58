package com.app.classera.util;

import java.util.Locale;

/**
 * The current language as an English name, e.g. "English" or "Arabic". Callers compare it with
 * "english" and treat every other value as Arabic.
 */
public class DeviceLanguage {

    public DeviceLanguage() {
    }

    public static String getDeviceLanguage() {
        return Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
    }
}
