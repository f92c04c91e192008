/*
 * Stores the five arguments unchanged. isXui is a boxed Boolean, so it can be null rather than
 * false, and the port fields remain text.
 */
package model;

/**
 * The server_info part of an Xtream login answer.
 */
public class ItemInfo {
    public Boolean isXui;
    public String urlData;
    public String port;
    public String httpsPort;
    public String serverProtocol;

    public ItemInfo(Boolean isXui, String urlData, String port, String httpsPort, String serverProtocol) {
        this.isXui = isXui;
        this.urlData = urlData;
        this.port = port;
        this.httpsPort = httpsPort;
        this.serverProtocol = serverProtocol;
    }
}
