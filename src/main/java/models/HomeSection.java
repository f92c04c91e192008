package models;

import java.util.ArrayList;

/**
 * A section of the EPG screen: "logo" holds the channel in castList, "listings" holds its EPG
 * entries in epgList.
 */
public class HomeSection {
    public String type;
    public ArrayList castList;
    public ArrayList epgList;

    public HomeSection(String type) {
        this.type = type;
    }
}
