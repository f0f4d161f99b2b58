package com.app.classera.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a comment in a dialog titled with its category. The constructor keeps the values in
 * static fields and showCommentDialog (called on the class or on an instance) shows the most
 * recently constructed one.
 */
public class CommentDialog {

    private static Context context;
    private static String category;
    private static String comment;

    public CommentDialog(Context context, String category, String comment) {
        CommentDialog.context = context;
        CommentDialog.category = category;
        CommentDialog.comment = comment;
    }

    public static void showCommentDialog() {
        new AlertDialog.Builder(context)
                .setTitle(category)
                .setMessage(comment)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
