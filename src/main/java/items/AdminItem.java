package items;

/**
 * A poster of the app's panel: its image URL.
 */
public class AdminItem {
    public String imageUrl;

    public AdminItem(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
