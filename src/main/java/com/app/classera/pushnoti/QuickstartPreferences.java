/*
 * Shared string key constants for registration state; only constants, no instance state.
 */
package com.app.classera.pushnoti;

public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
