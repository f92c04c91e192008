package app.timeline;

import java.util.Comparator;

import model.FavoriteRecord;
import model.MovieItem;

/**
 * Orders the catalogue by rating, lowest first (ContentLoadTask reverses the sorted list to take
 * the top rated): kind 4 compares movies, 5 series. A rating that is not a number counts as 0.
 */
public final class ItemComparator implements Comparator<Object> {

    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        if (kind == 4) {
            return Double.compare(rating(((MovieItem) a).rating), rating(((MovieItem) b).rating));
        }
        return Double.compare(rating(((FavoriteRecord) a).rating), rating(((FavoriteRecord) b).rating));
    }

    private static double rating(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
