/*
 * Boolean write and presence check over a second private preferences file, separate from
 * SecurePreferences, so a key stored here is not seen by that class and the other way round.
 */
package belsatra.photomixereditorpro.blendphoto;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of the landscape screens, kept in their own preferences file.
 */
public class SecurePreferencesLandscape {

    private static final String PREFS_NAME = "BlendMeLandscapePrefs";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() writes in the background and reports no failure.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean contains(Context context, String key) {
        return getPreferences(context).contains(key);
    }
}
