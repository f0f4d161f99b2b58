package com.app.classera.util;

import android.content.Context;

import java.io.File;

/**
 * Wipes what the app keeps on the device; used at logout.
 */
public class CasheUtil {

    public CasheUtil() {
    }

    public static void deleteCache(Context context) {
        try {
            deleteDir(context.getCacheDir());
        } catch (Exception e) {
            // Nothing more to clear.
        }
    }

    /**
     * Deletes everything in the app's data folder except lib. The stores of SessionManager are
     * emptied first, because Android keeps them in memory and would otherwise still return the
     * old values until the process ends.
     */
    public void clearApplicationData(Context context) {
        File appDir = context.getCacheDir().getParentFile();
        File prefsDir = new File(appDir, "shared_prefs");
        String[] prefs = prefsDir.list();
        if (prefs != null) {
            for (String file : prefs) {
                if (file.endsWith(".xml")) {
                    String name = file.substring(0, file.length() - 4);
                    context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
                }
            }
        }
        String[] children = appDir.list();
        if (children != null) {
            for (String child : children) {
                if (!child.equals("lib")) {
                    deleteDir(new File(appDir, child));
                }
            }
        }
    }

    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    deleteDir(new File(dir, child));
                }
            }
        }
        return dir != null && dir.delete();
    }
}
