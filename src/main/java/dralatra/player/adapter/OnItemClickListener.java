package dralatra.player.adapter;

/**
 * Receives the position of a clicked item.
 */
public interface OnItemClickListener {

    void onItemSelected(int position);
}
