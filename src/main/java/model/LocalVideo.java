package model;

/**
 * A video file found on the device.
 */
public class LocalVideo {
    public String title;
    public String path;
}
