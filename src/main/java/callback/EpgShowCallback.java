package callback;

/**
 * The holder of a series' season list (the list adapter keeps it for its clicks).
 */
public interface EpgShowCallback {
}
