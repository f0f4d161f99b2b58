// Stand-in for Google sign-in's SignInButton: a plain "Sign in with Google" button.
package com.google.android.gms.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import com.google.android.gms.common.api.Scope;

public class SignInButton extends Button {

    public static final int SIZE_STANDARD = 0;
    public static final int SIZE_WIDE = 1;
    public static final int SIZE_ICON_ONLY = 2;

    public static final int COLOR_DARK = 0;
    public static final int COLOR_LIGHT = 1;
    public static final int COLOR_AUTO = 2;

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAllCaps(false);
        setStyle(SIZE_STANDARD, COLOR_AUTO);
    }

    public void setColorScheme(int colorScheme) {
        if (colorScheme == COLOR_DARK) {
            setBackgroundColor(Color.rgb(0x42, 0x85, 0xF4));
            setTextColor(Color.WHITE);
        } else {
            setBackgroundColor(Color.WHITE);
            setTextColor(Color.DKGRAY);
        }
    }

    public void setStyle(int buttonSize, int colorScheme) {
        // Text only, with the letter G standing in for the icon-only size; the real button draws
        // the Google logo.
        setText(buttonSize == SIZE_ICON_ONLY ? "G" : buttonSize == SIZE_WIDE ? "Sign in with Google" : "Sign in");
        setColorScheme(colorScheme);
    }

    /** The scopes the sign-in asks for; the button looks the same for any. */
    public void setScopes(Scope[] scopes) {
    }
}
