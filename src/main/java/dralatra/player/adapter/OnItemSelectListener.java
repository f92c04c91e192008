/*
 * Callback that takes the selected item's position; CardAdapter's mode 1 constructor accepts it.
 */
package dralatra.player.adapter;

public interface OnItemSelectListener {
    void onItemSelected(int position);
}
