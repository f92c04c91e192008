package model;

/**
 * A movie of the cached catalogue, of a playlist, or a stored favourite or recent.
 */
public class MovieItem {
    public String name;
    public String streamId;
    public String icon;
    public String rating;
    public String categoryId;

    public MovieItem(String name, String streamId, String icon, String rating, String categoryId) {
        this.name = name;
        this.streamId = streamId;
        this.icon = icon;
        this.rating = rating;
        this.categoryId = categoryId;
    }
}
