package model;

/**
 * A series of the cached catalogue, or a stored favourite or recent series.
 */
public class FavoriteRecord {
    public String name;
    public String seriesId;
    public String cover;
    public String rating;
    public String categoryId = "";

    public FavoriteRecord(String name, String seriesId, String cover, String rating) {
        this.name = name;
        this.seriesId = seriesId;
        this.cover = cover;
        this.rating = rating;
    }
}
