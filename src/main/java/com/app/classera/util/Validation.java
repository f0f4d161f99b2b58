package com.app.classera.util;

/**
 * Checks for the text fields of the forms.
 */
public class Validation {

    public Validation() {
    }

    /**
     * True when the text has something other than spaces.
     */
    public static boolean isValidateText(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /**
     * True when a password was typed.
     */
    public static boolean isValidPassword(String password) {
        return password != null && !password.isEmpty();
    }
}
