package com.app.classera.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

/**
 * The constructor keeps the context and text in static fields; showToast / showSnackBar then show
 * the text of the most recently constructed message. Both are static, so they can be called on
 * the class or on an instance.
 */
public class ShowToastMessage {

    private static Context context;
    private static String message;

    public ShowToastMessage(Context context, String message) {
        ShowToastMessage.context = context;
        ShowToastMessage.message = message;
    }

    public static void showToast() {
        final Context c = context;
        final String text = message;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
        } else {
            // A toast needs the main thread; services call this from their worker thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showSnackBar(View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }
}
