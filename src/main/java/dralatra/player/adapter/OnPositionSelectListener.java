package dralatra.player.adapter;

/**
 * Receives the position of a chosen item.
 */
public interface OnPositionSelectListener {

    /**
     * The position is -1 when the chosen item was not found in the full list.
     */
    void onItemSelected(int position);
}
