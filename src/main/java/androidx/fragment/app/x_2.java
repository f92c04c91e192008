package androidx.fragment.app;

import android.app.Activity;
import android.view.KeyEvent;

import androidx.activity.OnBackPressedCallback;

import app.dialog.DialogHelper;

/**
 * The app's back-press callbacks, one kind per screen. Each does what the screen's own Back key
 * does: the sign-in, playlist and home screens ask before the app is left, the info screens close,
 * and the screens whose Back depends on their own state hand it to their onKeyDown.
 */
public final class x_2 extends OnBackPressedCallback {

    public final Activity activity;
    public final int kind;

    public x_2(Activity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 1: // AboutUsActivity
                activity.finish();
                return;
            case 2: // AddPlaylistActivity
            case 3: // AddSingleURLActivity
            case 7: // LocalStorageActivity
            case 8: // PlaylistActivity
            case 11: // SignInActivity
            case 12: // SignInCodeActivity
            case 13: // SignInDeviceActivity
            case 14: // SingleStreamActivity
            case 15: // UsersListActivity
            case 19: // BlackPantherActivity
            case 20: // ChristmasActivity
            case 21: // GlossyActivity
            case 22: // HalloweenActivity
            case 24: // OneUIActivity
            case 25: // RamadanActivity
            case 26: // SportsActivity
            case 27: // VUIActivity
                DialogHelper.showAuthDialog(activity);
                return;
            case 5: // ExoPlayerLiveActivity: closes its panels first
            case 6: // FilterCategoriesActivity: returns its result
            case 16: // WebActivity: goes back in the page history first
            case 17: // WebActivityTeste
            default:
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }
}
