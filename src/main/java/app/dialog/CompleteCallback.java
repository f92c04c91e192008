package app.dialog;

/**
 * Positive button of DialogHelper.showErrorDialog, the confirm before a section is loaded again.
 */
public interface CompleteCallback {
    void onDialogConfirmed();
}
