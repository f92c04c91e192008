package models;

/**
 * The movie_data part of a get_vod_info answer; downloading marks a download of it in progress.
 */
public class StreamInfo {
    public String id;
    public String name;
    public String container;
    public boolean downloading;

    public StreamInfo(String id, String name, String container) {
        this.id = id;
        this.name = name;
        this.container = container;
    }
}
