package app.model;

/**
 * One choice of a radio list: the label shown and the value it stands for (hours, items or
 * percent).
 */
public class CategoryItem2 {
    public String name;
    public int id;

    public CategoryItem2(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
