/*
 * Wraps the app's private SharedPreferences file, named by NAME and opened once in the
 * constructor. getInt and getBoolean return the caller's default when a key is missing. putInt
 * saves through apply, so a read in the same process sees the new value at once, while the disk
 * write happens later.
 */
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file: billing flags, purchase details and the tutorial flags.
 */
public class PreferenceClass {
    /**
     * Changing this name opens a different, empty file, so values saved under the old name would
     * no longer be found.
     */
    public static final String NAME = "SquarePhotoPrefs";

    public SharedPreferences preferences;

    public PreferenceClass(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPrefernce() {
        return preferences;
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
