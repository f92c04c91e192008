package models;

/**
 * A short EPG entry: the Base64 title and the start and stop timestamps.
 */
public class EpgEntry {
    public String title;
    public String startTime;
    public String endTime;

    public EpgEntry(String title, String startTime, String endTime) {
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
