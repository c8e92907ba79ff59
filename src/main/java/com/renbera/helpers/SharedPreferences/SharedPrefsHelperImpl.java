/*
 * Reads the device identifier from the app's private preferences file, writing it there on first
 * use. Later calls and new instances read it back, so the value lasts until the app's data is
 * cleared.
 */
package com.renbera.helpers.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbera.general.R;

import java.util.UUID;

/**
 * Keeps the app's preferences in the file named by R.string.shared_preferences_key. The device
 * identifier is made once, at random, and stored there.
 */
public class SharedPrefsHelperImpl implements SharedPrefsHelper {

    /**
     * Tests write this key directly to give a device a known identifier.
     */
    public static final String PREFS_DEVICE_IDENTIFIER = "device_identifier";

    private final SharedPreferences preferences;

    public SharedPrefsHelperImpl(Context context) {
        preferences = context.getSharedPreferences(context.getString(R.string.shared_preferences_key), Context.MODE_PRIVATE);
    }

    @Override
    public String getDeviceIdentifier() {
        String identifier = preferences.getString(PREFS_DEVICE_IDENTIFIER, null);
        if (identifier == null) {
            identifier = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory value is visible at once.
            preferences.edit().putString(PREFS_DEVICE_IDENTIFIER, identifier).apply();
        }
        return identifier;
    }
}
