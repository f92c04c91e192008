package listeners;

/**
 * The result of a catalogue refresh: onStart() runs before it, onDateUpdate gets "1" on success
 * and otherwise the message to show.
 */
public interface OnResponseListener {
    void onStart();

    void onDateUpdate(String status, String message);
}
