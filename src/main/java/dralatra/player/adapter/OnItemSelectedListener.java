/*
 * Callback that FilterableAdapter uses to report a chosen row, given as its index in the
 * unfiltered list, or -1 when no match is found.
 */
package dralatra.player.adapter;

public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
