package app.task2;

/**
 * The app's holder of a screen for its details task, as material.datepicker.h_2 is for the movie
 * details: kind 28 holds DetailsSeriesActivity for the series-info load (ContentLoader), which
 * fills the screen through D.
 */
public final class SeriesDetailsHolder {

    public final int kind;
    public final Object D;

    public SeriesDetailsHolder(int kind, Object activity) {
        this.kind = kind;
        this.D = activity;
    }
}
