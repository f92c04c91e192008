package model;

/**
 * A sign-in option: title, icon drawable, and whether it is offered on every build of the list.
 */
public class MenuOption {
    public String title;
    public int icon;
    public Boolean enabled;

    public MenuOption(String title, int icon, Boolean enabled) {
        this.title = title;
        this.icon = icon;
        this.enabled = enabled;
    }
}
