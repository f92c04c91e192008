package app.dialog;

/**
 * Called by DialogHelper.showInputDialog once the parental password is accepted, or at once when
 * none is stored.
 */
public interface ItemSelectListener {
    void onRefresh();
}
