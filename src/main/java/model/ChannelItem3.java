package model;

/**
 * A saved user: profile name, credentials, server URL and login type ("xui", "stream" or
 * "playlist").
 */
public class ChannelItem3 {
    public String id;
    public String name;
    public String username;
    public String password;
    public String url;
    public String type;

    public ChannelItem3(String id, String name, String username, String password, String url, String type) {
        this.id = id;
        this.name = name;
        this.username = username;
        this.password = password;
        this.url = url;
        this.type = type;
    }
}
