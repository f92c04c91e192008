package callbacks;

import java.util.ArrayList;

/**
 * The result of a short EPG load: onStart() runs before it, onItems gets the entries.
 */
public interface ListCallback {
    void onStart();

    void onItems(ArrayList list);
}
