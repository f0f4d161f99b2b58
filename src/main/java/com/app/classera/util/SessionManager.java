package com.app.classera.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named key/value store: each name is its own SharedPreferences file, so clearing one store
 * leaves the others as they are. Every value is read back as text, and a key that was never
 * written reads as "" (never null).
 */
public class SessionManager {

    private SharedPreferences pref;

    public SessionManager(Context context, String name) {
        pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void createSession(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    public void createSessionInt(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }

    public String getSessionByKey(String key) {
        try {
            return pref.getString(key, "");
        } catch (ClassCastException e) {
            // A value written by createSessionInt.
            return String.valueOf(pref.getAll().get(key));
        }
    }

    /**
     * Removes every key of this store.
     */
    public void deleteSession() {
        pref.edit().clear().apply();
    }

    /**
     * Read on the "ParentView" store: a parent is signed in when ParentId is "3".
     */
    public boolean isParentView() {
        return getSessionByKey("ParentId").equals("3");
    }

    /**
     * Read on the "ChildState" store: the id of the child the parent has chosen.
     */
    public String childId() {
        return getSessionByKey("childId");
    }
}
