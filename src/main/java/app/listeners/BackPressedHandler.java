package app.listeners;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

import app.dialog.DialogHelper;

/**
 * Back-press callbacks of the screens that route their Back key through it.
 */
public final class BackPressedHandler extends OnBackPressedCallback {

    public final int kind;
    public final Activity activity;

    public BackPressedHandler(int kind, Activity activity) {
        super(true);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 29: // MovieUIActivity, a home screen: asks before the app is left
                DialogHelper.showAuthDialog(activity);
                return;
            case 14: // PlayerMovieActivity
            case 23: // SettingMultiScreenActivity
            case 26: // SplashActivity
            default:
                activity.finish();
        }
    }
}
