package model;

import java.io.Serializable;

/**
 * A day of the catch-up guide ("MMM dd" title, "yyyy-MM-dd" id) or a season of a series (title,
 * season number as id).
 */
public class EpgDay implements Serializable {
    public String title;
    public String id;

    public EpgDay(String title, String id) {
        this.title = title;
        this.id = id;
    }
}
