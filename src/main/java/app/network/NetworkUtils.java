/*
 * Answers questions about the device's active network through the system ConnectivityManager and
 * holds no state. The transport checks and the three speed bands read the active network's
 * capabilities through capabilities(). Availability comes from the NetworkInfo of the active
 * network instead. The speed bands also require availability, so none of them is true when
 * isNetworkAvailable is false.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

/**
 * Connection checks on the active network.
 */
public final class NetworkUtils {

    /** Downstream bandwidth (kbps) from which a connection counts as excellent. */
    public static final int EXCELLENT_KBPS = 10000;
    /** Downstream bandwidth (kbps) from which a connection counts as average. */
    public static final int AVERAGE_KBPS = 2000;

    private NetworkUtils() {
    }

    /**
     * Only an active network that reports itself connected counts. A missing ConnectivityManager
     * or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        return hasTransport(context, NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        return hasTransport(context, NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    public static boolean isEthernetConnected(Context context) {
        return hasTransport(context, NetworkCapabilities.TRANSPORT_ETHERNET);
    }

    public static boolean isVpnConnected(Context context) {
        return hasTransport(context, NetworkCapabilities.TRANSPORT_VPN);
    }

    public static boolean isNetworkExcellent(Context context) {
        return isNetworkAvailable(context) && downstreamKbps(context) >= EXCELLENT_KBPS;
    }

    /**
     * The bands split at the constants: 1999 kbps is weak, 2000 and 5000 are average, and 10000 is
     * excellent. Here the bandwidth is read before availability is checked, but the result is the
     * same as checking availability first.
     */
    public static boolean isNetworkAverage(Context context) {
        int kbps = downstreamKbps(context);
        return isNetworkAvailable(context) && kbps >= AVERAGE_KBPS && kbps < EXCELLENT_KBPS;
    }

    /**
     * When capabilities are missing, downstreamKbps gives 0, so a connection that still counts as
     * available lands in the weak band.
     */
    public static boolean isNetworkWeak(Context context) {
        return isNetworkAvailable(context) && downstreamKbps(context) < AVERAGE_KBPS;
    }

    /**
     * Returns null when there is no manager or no active network. Callers then read that as no
     * transport and 0 kbps.
     */
    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        Network network = manager.getActiveNetwork();
        return network == null ? null : manager.getNetworkCapabilities(network);
    }

    private static boolean hasTransport(Context context, int transport) {
        NetworkCapabilities capabilities = capabilities(context);
        return capabilities != null && capabilities.hasTransport(transport);
    }

    private static int downstreamKbps(Context context) {
        NetworkCapabilities capabilities = capabilities(context);
        return capabilities == null ? 0 : capabilities.getLinkDownstreamBandwidthKbps();
    }
}
