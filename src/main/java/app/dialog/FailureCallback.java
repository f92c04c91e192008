package app.dialog;

/**
 * Positive button of DialogHelper.showSubscriptionDialog, the prompt shown while no data is loaded
 * yet. It loads the section, as the reload confirm does.
 */
public interface FailureCallback {
    void onDialogConfirmed();
}
