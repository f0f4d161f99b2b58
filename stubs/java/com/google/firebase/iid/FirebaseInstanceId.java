// Stand-in for Firebase's FirebaseInstanceId (no Google servers here): the token is a random UUID made once per
// install and kept in SharedPreferences; it is not a real push token.
package com.google.firebase.iid;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        try {
            // getInstance() takes no Context, so the running application is looked up.
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            SharedPreferences prefs = app.getSharedPreferences("stub_instance_id", 0);
            String token;
            synchronized (this) {
                token = prefs.getString("token", null);
                if (token == null) {
                    token = UUID.randomUUID().toString();
                    prefs.edit().putString("token", token).apply();
                }
            }
            return Tasks.forResult(new InstanceIdResult(token));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
