package app.dialog;

/**
 * Keypad dialog of DialogHelper.showKeypadDialog. onScreenSelected gets the chosen screen layout
 * (1 to 5); onSetupComplete runs when the keypad is left with Back.
 */
public interface OnResponseListener {
    void onSetupComplete();

    void onScreenSelected(int option);
}
