package dralatra.player.adapter;

/** Receives the position of a selected list item. */
public interface ItemSelectedListener {
	/**
	 * With one abstract method, this interface can be implemented by a lambda.
	 */
	void onItemSelected(int position);
}
