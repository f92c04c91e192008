package models;

/**
 * A cast member of a movie: name and profile image URL.
 */
public class CastMember {
    public String name;
    public String image;

    public CastMember(String name, String image) {
        this.name = name;
        this.image = image;
    }
}
