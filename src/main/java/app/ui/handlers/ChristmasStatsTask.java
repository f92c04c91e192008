/*
 * Counts movies, series and live channels through the host activity's loader in doInBackground,
 * then writes the three numbers into three text views of that host in onPostExecute. kind picks
 * the host class for both steps: 0 Christmas, 1 Halloween, 2 OneUI, 3 Ramadan, 4 Sports, and any
 * other value VUI. host must really be that class, or the cast throws ClassCastException. The
 * totals are kept in fields so that doInBackground can fill them and onPostExecute can read them
 * afterwards.
 */
package app.ui.handlers;

import androidx.nemosofts.b_2;

import utils.BackgroundTask;
import dralatra.player.activity.ui.ChristmasActivity;
import dralatra.player.activity.ui.HalloweenActivity;
import dralatra.player.activity.ui.OneUIActivity;
import dralatra.player.activity.ui.RamadanActivity;
import dralatra.player.activity.ui.SportsActivity;
import dralatra.player.activity.ui.VUIActivity;

import com.google.android.gms.internal.measurement.Z1_2;

/**
 * Loads three totals in the background and shows them on the host activity;
 * {@code kind} selects which activity type the host is.
 */
public final class ChristmasStatsTask extends BackgroundTask {

    public final int kind;
    public final b_2 host;
    /**
     * Each total starts at 0 and stays 0 if its count call is never reached or throws.
     */
    public int firstTotal = 0, secondTotal = 0, thirdTotal = 0;

    public ChristmasStatsTask(b_2 host, int kind) {
        super(0);
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final String doInBackground() {
        String s;

        // All six branches make the same three calls in the same order, movies, series, then live,
        // and return "1" only when all three succeed. If getSeriesCount throws, for example,
        // firstTotal keeps the movie count, the other two stay 0, the exception is swallowed and
        // the result is "0".
        switch (kind) {
            case 0 -> {
                // The cast sits outside the try, so a host of the wrong class fails here instead
                // of being treated as a load failure.
                ChristmasActivity activity = (ChristmasActivity) host;
                s = "0";
                try {
                    firstTotal = activity.loader.getMoviesCount();
                    secondTotal = activity.loader.getSeriesCount();
                    thirdTotal = activity.loader.getLiveCount();
                    s = "1";
                } catch (Exception ignored) {}
            }
            case 1 -> {
                HalloweenActivity activity = (HalloweenActivity) host;
                s = "0";
                try {
                    firstTotal = activity.loader.getMoviesCount();
                    secondTotal = activity.loader.getSeriesCount();
                    thirdTotal = activity.loader.getLiveCount();
                    s = "1";
                } catch (Exception ignored) {}
            }
            case 2 -> {
                OneUIActivity activity = (OneUIActivity) host;
                s = "0";
                try {
                    firstTotal = activity.loader.getMoviesCount();
                    secondTotal = activity.loader.getSeriesCount();
                    thirdTotal = activity.loader.getLiveCount();
                    s = "1";
                } catch (Exception ignored) {}
            }
            case 3 -> {
                RamadanActivity activity = (RamadanActivity) host;
                s = "0";
                try {
                    firstTotal = activity.loader.getMoviesCount();
                    secondTotal = activity.loader.getSeriesCount();
                    thirdTotal = activity.loader.getLiveCount();
                    s = "1";
                } catch (Exception ignored) {}
            }
            case 4 -> {
                SportsActivity activity = (SportsActivity) host;
                s = "0";
                try {
                    firstTotal = activity.loader.getMoviesCount();
                    secondTotal = activity.loader.getSeriesCount();
                    thirdTotal = activity.loader.getLiveCount();
                    s = "1";
                } catch (Exception ignored) {}
            }
            // Any kind other than 0 to 4, including negative values, is treated as a VUIActivity
            // host.
            default -> {
                VUIActivity activity = (VUIActivity) host;
                s = "0";
                try {
                    firstTotal = activity.loader.getMoviesCount();
                    secondTotal = activity.loader.getSeriesCount();
                    thirdTotal = activity.loader.getLiveCount();
                    s = "1";
                } catch (Exception ignored) {}
            }
        }
        // s is set to "0" in every branch before its try, so it is always "0" or "1" here.
        return s;
    }

    @Override
    public final void onPostExecute(Object obj) {

        // The views are filled from the three fields in every case, so after a failed load they
        // show the totals gathered before the failure and 0 for the rest.
        switch (kind) {
            case 0 -> {
                String s = (String) obj;

                ChristmasActivity activity = (ChristmasActivity) host;
                // The isFinishing check matters because this runs after the counting work, by
                // which time the host may be closing.
                if (!activity.isFinishing()) {
                    activity.infoText1.setText(Z1_2.j(Integer.valueOf(firstTotal)));
                    activity.infoText2.setText(Z1_2.j(Integer.valueOf(secondTotal)));
                    activity.infoText3.setText(Z1_2.j(Integer.valueOf(thirdTotal)));
                }
            }
            case 1 -> {
                String s = (String) obj;

                HalloweenActivity activity = (HalloweenActivity) host;
                if (!activity.isFinishing()) {
                    // Each host names its three views differently, but the order is the same
                    // everywhere: the first view gets the movie total, the second the series total
                    // and the third the live total.
                    activity.labelOne.setText(Z1_2.j(Integer.valueOf(firstTotal)));
                    activity.labelTwo.setText(Z1_2.j(Integer.valueOf(secondTotal)));
                    activity.labelThree.setText(Z1_2.j(Integer.valueOf(thirdTotal)));
                }
            }
            case 2 -> {
                String s = (String) obj;

                OneUIActivity activity = (OneUIActivity) host;
                if (!activity.isFinishing()) {
                    activity.movieLabelView.setText(Z1_2.j(Integer.valueOf(firstTotal)));
                    activity.seriesLabelView.setText(Z1_2.j(Integer.valueOf(secondTotal)));
                    activity.tvLabelView.setText(Z1_2.j(Integer.valueOf(thirdTotal)));
                }
            }
            case 3 -> {
                String s = (String) obj;

                RamadanActivity activity = (RamadanActivity) host;
                if (!activity.isFinishing()) {
                    activity.clockView.setText(Z1_2.j(Integer.valueOf(firstTotal)));
                    activity.dayView.setText(Z1_2.j(Integer.valueOf(secondTotal)));
                    activity.hijriView.setText(Z1_2.j(Integer.valueOf(thirdTotal)));
                }
            }
            case 4 -> {
                String s = (String) obj;

                SportsActivity activity = (SportsActivity) host;
                if (!activity.isFinishing()) {
                    activity.liveTitleText.setText(Z1_2.j(Integer.valueOf(firstTotal)));
                    activity.liveSubtitleText.setText(Z1_2.j(Integer.valueOf(secondTotal)));
                    activity.liveTimeText.setText(Z1_2.j(Integer.valueOf(thirdTotal)));
                }
            }
            default -> {
                String s = (String) obj;

                VUIActivity activity = (VUIActivity) host;
                if (!activity.isFinishing()) {
                    activity.statusText1.setText(Z1_2.j(Integer.valueOf(firstTotal)));
                    activity.statusText2.setText(Z1_2.j(Integer.valueOf(secondTotal)));
                    activity.statusText3.setText(Z1_2.j(Integer.valueOf(thirdTotal)));

                }
            }
        }
    }
}
