// Stand-in for androidx.nemosofts.theme.ColorUtils of the maker's library (not served; written from
// its callers only): the text colours of the theme tabs (white for the chosen tab, grey for the others).
package androidx.nemosofts.theme;

import android.content.Context;
import android.graphics.Color;

public final class ColorUtils {

    private ColorUtils() {
    }

    public static int colorWhite(Context context) {
        return Color.WHITE;
    }

    public static int colorTitle(Context context) {
        return Color.LTGRAY;
    }
}
