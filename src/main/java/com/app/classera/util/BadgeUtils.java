package com.app.classera.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the launcher icon. Launchers that support a badge listen for the
 * BADGE_COUNT_UPDATE broadcast; on others nothing happens.
 */
public class BadgeUtils {

    public static void setBadge(Context context, int count) {
        try {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            ComponentName component = launch == null ? null : launch.getComponent();
            if (component == null) {
                return;
            }
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", component.getClassName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            // The launcher has no badge support.
        }
    }

    public static void clearBadge(Context context) {
        setBadge(context, 0);
    }
}
