/*
 * Access to values this install keeps in preferences.
 */
package com.renbera.helpers.SharedPreferences;

public interface SharedPrefsHelper {
    /** This install's device identifier, the same on every call. */
    String getDeviceIdentifier();
}
