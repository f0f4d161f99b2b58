package com.app.classera.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.app.classera.R;

/**
 * One shared progress dialog. The constructor only records the context; loadDialog shows the
 * dialog and stopLoad closes it, so `new LoadDialogHelper(x).stopLoad()` closes the dialog that an
 * earlier loadDialog opened.
 */
public class LoadDialogHelper {

    private static Context context;
    private static ProgressDialog dialog;

    public LoadDialogHelper(Context context) {
        LoadDialogHelper.context = context;
    }

    public static void loadDialog() {
        if (dialog != null && dialog.isShowing()) {
            if (dialog.getOwnerActivity() == context) {
                return;
            }
            stopLoad();
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.lload));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void stopLoad() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // The screen that owned the dialog is already gone.
            }
            dialog = null;
        }
    }
}
