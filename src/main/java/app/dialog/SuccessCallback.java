package app.dialog;

/**
 * Positive button of DialogHelper.showExitDialog, the logout confirm.
 */
public interface SuccessCallback {
    void onSignOut();
}
