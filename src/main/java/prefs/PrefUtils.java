package prefs;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import app.settings.SettingsStore;

/**
 * Small helpers around the stored settings and the screens that show them.
 */
public final class PrefUtils {

    private PrefUtils() {
    }

    /**
     * True when the stored boolean (def when the key is missing) equals expected.
     */
    public static boolean getBoolean(SharedPreferences sp, String key, boolean def, Boolean expected) {
        return Boolean.valueOf(sp.getBoolean(key, def)).equals(expected);
    }

    /**
     * True when the stored string under key is empty (or missing).
     */
    public static Boolean hasDate(SettingsStore store, String key) {
        return store.getString(key).isEmpty();
    }

    /**
     * The label already in sb, a space, and the stored string under key.
     */
    public static String appendPref(SettingsStore store, String key, StringBuilder sb) {
        sb.append(' ');
        sb.append(store.getString(key));
        return sb.toString();
    }

    /**
     * Null-safe string comparison, case-insensitive when ignoreCase is true.
     */
    public static boolean matches(String a, String b, boolean ignoreCase) {
        if (a == null) {
            return b == null;
        }
        return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * Sets the dialog's window background to the given colour resource.
     */
    public static void setDialogBackground(Dialog dialog, int colorRes) {
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(colorRes);
    }
}
