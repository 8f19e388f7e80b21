/*
 * Static wrappers over one private SharedPreferences file: a boolean read and write, a string read
 * and a presence check. Each call looks the file up again through the context it is given.
 */
package belsatra.photomixereditorpro.blendphoto;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags and settings, kept in one preferences file.
 */
public class SecurePreferences {

    private static final String PREFS_NAME = "BlendMePrefs";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        // Unset keys read as false, so only contains can tell an unset key from a stored false.
        return getPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // Unset keys give null.
        return getPreferences(context).getString(key, null);
    }

    public static boolean contains(Context context, String key) {
        return getPreferences(context).contains(key);
    }
}
