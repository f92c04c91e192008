package app.dialog;

/**
 * Called by the sort dialog after the chosen order is stored.
 */
public interface ItemActionListener {
    void onDismiss();
}
