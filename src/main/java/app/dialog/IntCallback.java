package app.dialog;

/**
 * Save button of DialogHelper.showGridDialog; gets the selected position.
 */
public interface IntCallback {
    void onSelected(int position);
}
