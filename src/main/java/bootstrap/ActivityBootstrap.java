package bootstrap;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * The window set-up every screen runs at the start of onCreate, in this order: applyTheme,
 * applyLocale, setupScreen and, on the screens with text input and the launcher, applyInsets.
 * The panel's flags come from the app's settings file.
 */
public final class ActivityBootstrap {

    private ActivityBootstrap() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE);
    }

    /**
     * Blocks screenshots and screen recording while the panel's is_screenshot flag is on.
     */
    public static void applyTheme(Activity activity) {
        if (prefs(activity).getBoolean("is_screenshot", false)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Lays the screen out right-to-left while the panel's is_rtl flag is on.
     */
    public static void applyLocale(Activity activity) {
        activity.getWindow().getDecorView().setLayoutDirection(prefs(activity).getBoolean("is_rtl", false)
                ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }

    /**
     * Full screen: the status and navigation bars are hidden and come back only for a swipe.
     */
    public static void setupScreen(Activity activity) {
        setupWindow(activity.getWindow());
    }

    /**
     * The soft keyboard does not open by itself and the window resizes around it.
     */
    public static void applyInsets(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Full screen for a dialog's or an activity's window.
     */
    public static void setupWindow(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    /**
     * Shows the system bars when visible is true and hides them again otherwise (the player's
     * controller visibility follows them).
     */
    public static void setSystemUiVisible(Activity activity, View view, boolean visible) {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(activity.getWindow(), view);
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        if (visible) {
            controller.show(WindowInsetsCompat.Type.systemBars());
        } else {
            controller.hide(WindowInsetsCompat.Type.systemBars());
        }
    }
}
