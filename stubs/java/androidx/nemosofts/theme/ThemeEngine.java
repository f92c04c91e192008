// Stand-in for androidx.nemosofts.theme.ThemeEngine of the maker's library (not served; written from
// its callers only): keeps the chosen theme page, the auto-detect mode and the dark flag in its own
// SharedPreferences file. The screens read the page back and pick their art from it.
package androidx.nemosofts.theme;

import android.content.Context;
import android.content.SharedPreferences;

public class ThemeEngine {

    public static final String PREFS = "nemosofts_theme_engine";

    public final SharedPreferences preferences;

    public ThemeEngine(Context context) {
        this.preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getThemePage() {
        return preferences.getInt("theme_page", 0);
    }

    public void setThemePage(int page) {
        preferences.edit().putInt("theme_page", page).apply();
    }

    public void setThemeMode(boolean autoDetect) {
        preferences.edit().putBoolean("theme_mode", autoDetect).apply();
    }

    public void setDark(boolean dark) {
        preferences.edit().putBoolean("is_dark", dark).apply();
    }
}
