package dralatra.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (not part of the test run): starts the launcher activity from the
 * launcher intent with the stand-in server running, follows the screens the app opens, and prints
 * where it lands and the text that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Screens.server();
        Context app = RuntimeEnvironment.getApplication();
        // The device this runs on: its id is one the stand-in panel binds accounts to.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("started: " + screen.getClass().getName());
        for (Intent next; (next = Screens.next(screen)) != null; ) {
            screen = Screens.open(next);
            System.out.println("opened:  " + screen.getClass().getName());
        }
        System.out.println("landed on " + screen.getClass().getSimpleName() + ", showing:");
        for (String text : Screens.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + Screens.texts(dialog.getWindow().getDecorView()));
        }
    }
}
