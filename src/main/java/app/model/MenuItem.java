package app.model;

/**
 * A settings menu row: its title and icon drawable.
 */
public class MenuItem {
    public String title;
    public int iconRes;

    public MenuItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }
}
