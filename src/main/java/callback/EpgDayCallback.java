package callback;

/**
 * The holder of the catch-up guide's day list (the list adapter keeps it for its clicks).
 */
public interface EpgDayCallback {
}
