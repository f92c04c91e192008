package model;

/**
 * A saved single stream: its row id, URL and name.
 */
public class StreamItem {
    public String id;
    public String url;
    public String name;

    public StreamItem(String id, String url, String name) {
        this.id = id;
        this.url = url;
        this.name = name;
    }
}
