package model;

/**
 * A notification of the panel config, as listed by the notifications screen: its title and the
 * page it links to.
 */
public class NotificationItem {
    public String title;
    public String url;

    public NotificationItem(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
