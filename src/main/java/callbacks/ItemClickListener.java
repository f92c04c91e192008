package callbacks;

/**
 * A click on the item at position of a list.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
