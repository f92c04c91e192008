package app.interfaces;

import model.CategoryItem;
import model.ItemInfo;

/**
 * The result of a server login: onStart() runs before it; onLoginComplete gets "1" on success
 * with the account and server info and the live stream format.
 */
public interface OnSimpleEventListener {
    void onStart();

    void onLoginComplete(String status, CategoryItem userInfo, ItemInfo serverInfo, String liveFormat);
}
