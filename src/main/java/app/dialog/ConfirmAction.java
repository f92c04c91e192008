package app.dialog;

/**
 * Positive button of DialogHelper.showConnectionDialog, the delete confirm.
 */
public interface ConfirmAction {
    void onConfirm();
}
