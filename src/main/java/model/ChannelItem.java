package model;

/**
 * A live channel of the cached catalogue or of a playlist. For a playlist channel, streamId holds
 * the stream URL and categoryId the group name.
 */
public class ChannelItem {
    public String name;
    public String streamId;
    public String logo;
    public String categoryId;

    public ChannelItem(String name, String streamId, String logo, String categoryId) {
        this.name = name;
        this.streamId = streamId;
        this.logo = logo;
        this.categoryId = categoryId;
    }
}
