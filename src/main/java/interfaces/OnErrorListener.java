package interfaces;

import java.util.ArrayList;

/**
 * The result of a panel poster load. onStart() runs before the load; onResult gets "1" on success (else "0") and the items.
 */
public interface OnErrorListener {
    void onStart();

    void onResult(String status, ArrayList list);
}
