package items;

/**
 * A user of the app's panel (device code or activation code): login type, credentials and
 * server URL.
 */
public class AccountItem {
    public String type;
    public String username;
    public String password;
    public String url;

    public AccountItem(String type, String username, String password, String url) {
        this.type = type;
        this.username = username;
        this.password = password;
        this.url = url;
    }
}
