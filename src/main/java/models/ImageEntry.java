package models;

/**
 * A movie image (backdrop or poster): its path and size.
 */
public class ImageEntry {
    public String path;
    public int height;
    public int width;

    public ImageEntry(String path, int height, int width) {
        this.path = path;
        this.height = height;
        this.width = width;
    }
}
