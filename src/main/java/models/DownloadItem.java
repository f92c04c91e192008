package models;

/**
 * A movie download: queued with its remote image and video URL, then stored in download_movie
 * with the local image path. filePath is the downloaded file, found when the list is loaded.
 */
public class DownloadItem {
    public String title;
    public String streamId;
    public String imagePath;
    public String url;
    public String container;
    public String tempName = "";
    public String filePath = "";
    public int progress;

    public DownloadItem(String title, String streamId, String imagePath, String url, String container) {
        this.title = title;
        this.streamId = streamId;
        this.imagePath = imagePath;
        this.url = url;
        this.container = container;
    }
}
