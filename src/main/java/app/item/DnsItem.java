package app.item;

/**
 * A server offered on the sign-in screen: title and URL.
 */
public class DnsItem {
    public String title;
    public String dns;

    public DnsItem(String title, String dns) {
        this.title = title;
        this.dns = dns;
    }
}
