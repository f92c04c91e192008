package model;

/**
 * A category of live channels, movies or series. selected marks a category hidden by the filter
 * screen.
 */
public class Category {
    public String id;
    public String name;
    public boolean selected;

    public Category(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
