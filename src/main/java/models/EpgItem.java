package models;

/**
 * A catch-up programme. startTime and endTime are the "yyyy-MM-dd HH:mm:ss" texts, encodedTitle
 * is Base64, and catchUp is the has_archive flag (1 when the programme can be replayed).
 */
public class EpgItem {
    public String startTime;
    public String endTime;
    public String encodedTitle;
    public String startTimestamp;
    public String stopTimestamp;
    public int catchUp;

    public EpgItem(String startTime, String endTime, String encodedTitle, String startTimestamp, String stopTimestamp, int catchUp) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.encodedTitle = encodedTitle;
        this.startTimestamp = startTimestamp;
        this.stopTimestamp = stopTimestamp;
        this.catchUp = catchUp;
    }
}
