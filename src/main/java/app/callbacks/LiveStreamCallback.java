package app.callbacks;

import java.util.ArrayList;

/**
 * The result of a channel or movie page load. onStart() runs before the load; onResult gets "1" on success (else "0") and the items.
 */
public interface LiveStreamCallback {
    void onStart();

    void onResult(String status, ArrayList list);
}
