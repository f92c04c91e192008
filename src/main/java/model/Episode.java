/*
 * Carries eight public, mutable String fields. The constructor stores them exactly as passed, with
 * no parsing or checks, so duration and rating stay text.
 */
package model;

/**
 * An episode of a series; the queue the player walks through.
 */
public class Episode {
    public String id;
    public String title;
    public String containerExtension;
    public String seasonId;
    public String image;
    public String rating;
    public String duration;
    public String subtitle;

    /**
     * Every parameter is a String, so the compiler cannot catch misordered arguments, such as
     * seasonId swapped with containerExtension.
     */
    public Episode(String id, String title, String containerExtension, String seasonId, String image, String rating, String duration, String subtitle) {
        this.id = id;
        this.title = title;
        this.containerExtension = containerExtension;
        this.seasonId = seasonId;
        this.image = image;
        this.rating = rating;
        this.duration = duration;
        this.subtitle = subtitle;
    }
}
