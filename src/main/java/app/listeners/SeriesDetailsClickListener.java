/*
 * Handles the buttons of a series details screen by mode. Mode 0 toggles the series in the
 * "fav_series" favorites table; mode 1 opens a player for the series' genre value while the
 * mainNative view is gone; any other mode closes the screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import database.DatabaseHelper;
import model.FavoriteRecord;
import dralatra.player.R;
import dralatra.player.activity.DetailsSeriesActivity;
import dralatra.player.activity.YouTubePlayerActivity;

public final class SeriesDetailsClickListener implements View.OnClickListener {

    public final DetailsSeriesActivity context;
    public final int mode;

    public SeriesDetailsClickListener(DetailsSeriesActivity context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                int resFav;
                // When the series is already a favorite, its row is deleted for the current user
                // id and series id. A null seriesId skips the delete, and any database exception
                // is swallowed, yet the icon and the removal toast still change.
                if (Boolean.TRUE.equals(context.seekStore.checkFavorite("fav_series", context.seriesId))) {
                    DatabaseHelper db = context.seekStore;
                    String seriesId = context.seriesId;
                    if (seriesId != null) {
                        try {
                            if (Boolean.TRUE.equals(db.checkFavorite("fav_series", seriesId))) {
                                db.database.delete("fav_series", "user_id=? AND series_id=?",
                                        new String[]{String.valueOf(db.settings.getUserId()), seriesId});
                            }
                        } catch (Exception ignored) {}
                    }
                    resFav = R.drawable.ic_player_play;
                    context.playButton.setImageResource(resFav);
                    Toasty.makeText(context, Boolean.TRUE, context.getResources().getString(R.string.success_remove_fav), Toast.LENGTH_LONG);
                } else {
                    // Otherwise a FavoriteRecord is built from the series name, id, cover and
                    // rating and inserted with argument 0. The icon then switches to
                    // ic_player_fav_play and the success toast shows.
                    FavoriteRecord favModel = new FavoriteRecord(context.seriesName, context.seriesId, context.seriesCover, context.seriesRating);
                    context.seekStore.insert("fav_series", favModel, 0);
                    resFav = R.drawable.ic_player_fav_play;
                    context.playButton.setImageResource(resFav);
                    Toasty.makeText(context, Boolean.TRUE, context.getResources().getString(R.string.success_add_fav), Toast.LENGTH_LONG);
                }
                break;
            case 1:
                int visibilityNative = context.findViewById(R.id.mainNative).getVisibility();
                // The player opens only while the mainNative view is GONE and seriesGenre is
                // non-empty; the genre string is what gets sent as stream_id.
                if (visibilityNative == View.GONE && context.seriesGenre != null && !context.seriesGenre.isEmpty()) {
                    Intent intent = new Intent(context, YouTubePlayerActivity.class);
                    intent.putExtra("stream_id", context.seriesGenre);
                    context.startActivity(intent);
                }
                break;
            default:
                context.finish();
                break;
        }
    }
}
