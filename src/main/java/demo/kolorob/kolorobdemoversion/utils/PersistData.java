/*
 * Reads and writes typed settings in one private SharedPreferences file. Each save goes through
 * apply(), which updates the in-memory copy at once and writes to disk in the background, so a
 * read right after a save sees the new value.
 */
package demo.kolorob.kolorobdemoversion.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and signed-in state, kept in one SharedPreferences file.
 */
public class PersistData {

    private static final String PREF_NAME = "kolorob_pref";

    private final SharedPreferences preferences;

    public PersistData(Context context) {
        // The application context keeps this object from holding on to an Activity, and every
        // instance shares the same file.
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getStringData(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /** A null value removes the key, so it may be saved again under another type. */
    public void setStringData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBooleanData(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void saveBooleanData(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getIntData(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void saveIntData(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public double getDoubleData(String key, double defaultValue) {
        // SharedPreferences has no double type, so doubles are stored as the long holding their
        // raw bits. The default is converted the same way, so a missing key with default 1.5
        // returns exactly 1.5.
        return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToRawLongBits(defaultValue)));
    }

    public void saveDoubleData(String key, double value) {
        preferences.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }
}
