package callbacks;

import java.util.ArrayList;

/**
 * The result of a playlist load: onStart() runs before it; onLoadEnd gets "1" on success, the
 * error message otherwise, and the entries.
 */
public interface LoadCallback {
    void onStart();

    void onLoadEnd(String status, String message, ArrayList list);
}
