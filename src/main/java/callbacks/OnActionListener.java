package callbacks;

/**
 * The result of a request to the licence server (trial, report): onStart() runs before it;
 * onAction gets "1" when the request went through, then the server's success flag and message.
 */
public interface OnActionListener {
    void onStart();

    void onAction(String status, String success, String message);
}
