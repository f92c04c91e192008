package interfaces;

import java.util.ArrayList;

/**
 * The result of a panel user (device or activation code) load. onStart() runs before the load; onResult gets "1" on success (else "0") and the items.
 */
public interface OnFinishListener {
    void onStart();

    void onResult(String status, ArrayList list);
}
