/*
 * Handles clicks on the movie details screen, with one listener per button and kind choosing the
 * action: closing the screen, toggling a favorite, stopping downloads, playing the movie, opening
 * the trailer, the gallery or an info dialog, or starting a download. Every action reads or writes
 * fields of the shared DetailsMovieActivity, mainly streamId, movieInfo, downloadState and the
 * seekStore database helper. The download path checks storage and notification permissions first
 * and marks the item as downloading before queuing it, which later clicks then see.
 */
package app.listeners;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.nemosofts.material.Toasty;

import dralatra.player.R;
import dralatra.player.activity.DetailsMovieActivity;
import dralatra.player.activity.DownloadService;
import dralatra.player.activity.ExoPlayerActivity;
import dralatra.player.activity.GalleryActivity;
import dralatra.player.activity.YouTubePlayerActivity;

import app.keepalive.DeferredTask;

import dialogs.DialogBuilder;

import database.DatabaseHelper;

import models.DownloadItem;
import models.MovieInfo;
import model.MovieItem;

import util.AppUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Random;
import app.network.NetworkUtils;

public final class DetailsClickListener implements View.OnClickListener {
    /**
     * Chooses the action in onClick: kinds 0 to 6 have their own cases and any other value starts
     * a download.
     */
    public final int kind;
    public final DetailsMovieActivity activity;

    public DetailsClickListener(DetailsMovieActivity detailsMovieActivity, int i) {
        this.kind = i;
        this.activity = detailsMovieActivity;
    }

    @Override
    public final void onClick(View view) {
        MovieInfo movieInfo;
        DetailsMovieActivity detailsMovieActivity = this.activity;
        switch (kind) {
            case 0:
                int i = DetailsMovieActivity.DEFAULT_VALUE;
                detailsMovieActivity.finish();
                return;
            case 1:
                Boolean bool = Boolean.TRUE;
                // checkFavorite returns a Boolean compared through Boolean.TRUE.equals, so a null
                // answer counts as not a favorite and leads to the insert below.
                if (bool.equals(detailsMovieActivity.seekStore.checkFavorite("fav_movie", detailsMovieActivity.streamId))) {
                    DatabaseHelper dbHelper = detailsMovieActivity.seekStore;
                    String streamId = detailsMovieActivity.streamId;
                    // A null streamId skips the delete, yet the icon change and the removed toast
                    // below still follow.
                    if (streamId != null) {
                        try {
                            // The check is repeated inside the try, so a database error while
                            // checking or deleting is caught and dropped.
                            if (bool.equals(dbHelper.checkFavorite("fav_movie", streamId))) {
                                // Deletes only the row for the current user id and this stream;
                                // other users' favorites of the same movie stay.
                                dbHelper.database.delete("fav_movie", "user_id=? AND stream_id=?",
                                        new String[]{String.valueOf(dbHelper.settings.getUserId()), streamId});
                            }
                        } catch (Exception e) {
                            Random random = AppUtils.random;
                        }
                    }
                    detailsMovieActivity.favoriteButton.setImageResource(R.drawable.ic_favorite);
                    Toasty.makeText(detailsMovieActivity, Boolean.TRUE, detailsMovieActivity.getResources().getString(R.string.txt_favorite_removed), 1);
                    return;
                }
                // The new favorite row takes name, id, icon and rating from the activity, with an
                // empty final field.
                detailsMovieActivity.seekStore.insert("fav_movie", new MovieItem(detailsMovieActivity.streamName, detailsMovieActivity.streamId, detailsMovieActivity.streamIcon, detailsMovieActivity.streamRating, ""), 0);
                detailsMovieActivity.favoriteButton.setImageResource(R.drawable.ic_favorite_add);
                Toasty.makeText(detailsMovieActivity, bool, detailsMovieActivity.getResources().getString(R.string.txt_favorite_added), 1);
                return;
            case 2:
                int i2 = DetailsMovieActivity.DEFAULT_VALUE;
                try {
                    // downloadList is a static list on the service. The STOP action is sent only
                    // while it holds entries, and any exception along the way is swallowed.
                    ArrayList arrayList = DownloadService.downloadList;
                    if (arrayList != null && !arrayList.isEmpty()) {
                        Intent intent = new Intent(detailsMovieActivity, DownloadService.class);
                        intent.setAction("com.mydownload.action.STOP");
                        detailsMovieActivity.startService(intent);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    Random random = AppUtils.random;
                    return;
                }
            case 3:
                // Nothing happens until downloadState is set; movie_name and movie_title both
                // carry the same name.
                if (detailsMovieActivity.downloadState != null) {
                    Intent intent2 = new Intent(detailsMovieActivity, ExoPlayerActivity.class);
                    intent2.putExtra("player_type", "movie");
                    intent2.putExtra("movie_name", detailsMovieActivity.downloadState.name);
                    intent2.putExtra("movie_id", detailsMovieActivity.downloadState.id);
                    intent2.putExtra("movie_title", detailsMovieActivity.downloadState.name);
                    intent2.putExtra("movie_container", detailsMovieActivity.downloadState.container);
                    intent2.putExtra("movie_rating", detailsMovieActivity.streamRating);
                    intent2.putExtra("movie_poster", detailsMovieActivity.streamIcon);
                    detailsMovieActivity.startActivity(intent2);
                    return;
                }
                return;
            case 4:
                int i3 = DetailsMovieActivity.DEFAULT_VALUE;
                // The trailer opens only when loading_layout is GONE (visibility 8), movieInfo is
                // loaded and its trailerUrl is non-empty.
                if (detailsMovieActivity.findViewById(R.id.loading_layout).getVisibility() == 8 && (movieInfo = detailsMovieActivity.movieInfo) != null && !movieInfo.trailerUrl.isEmpty()) {
                    String str = detailsMovieActivity.movieInfo.trailerUrl;
                    if (str.contains("https://")) {
                        str = AppUtils.extractVideoId(detailsMovieActivity.movieInfo.trailerUrl);
                    }
                    if (str != null) {
                        Intent intent3 = new Intent(detailsMovieActivity, YouTubePlayerActivity.class);
                        intent3.putExtra("stream_id", str);
                        detailsMovieActivity.startActivity(intent3);
                        return;
                    }
                    return;
                }
                return;
            case 5:
                MovieInfo movieInfo2 = detailsMovieActivity.movieInfo;
                // tmdbId must be non-empty, so a movie without one never opens the gallery.
                if (movieInfo2 != null && !movieInfo2.tmdbId.isEmpty()) {
                    Intent intent4 = new Intent(detailsMovieActivity, GalleryActivity.class);
                    intent4.putExtra("tmdb_id", detailsMovieActivity.movieInfo.tmdbId);
                    detailsMovieActivity.startActivity(intent4);
                    return;
                }
                return;
            case 6:
                if (detailsMovieActivity.movieInfo != null) {
                    new DialogBuilder(detailsMovieActivity).show("Movies - " + detailsMovieActivity.movieInfo.name);
                    return;
                }
                return;
            default:
                int i4 = DetailsMovieActivity.DEFAULT_VALUE;
                Boolean bool2 = Boolean.TRUE;
                // Without storage permission the check is called a second time and this click ends
                // there, so the download needs another click once permission is granted.
                if (!bool2.equals(detailsMovieActivity.checkStoragePermission())) {
                    detailsMovieActivity.checkStoragePermission();
                } else if (detailsMovieActivity.downloadState != null) {
                    Boolean granted;
                    // On API 33 and later, with a network, a missing POST_NOTIFICATIONS grant
                    // (checkSelfPermission not 0, PERMISSION_GRANTED) launches the request and
                    // ends this click. With no network this check is skipped and the download path
                    // runs.
                    if (NetworkUtils.isNetworkAvailable(detailsMovieActivity) && Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(detailsMovieActivity, "android.permission.POST_NOTIFICATIONS") != 0) {
                        detailsMovieActivity.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                        granted = Boolean.FALSE;
                    } else {
                        granted = bool2;
                    }
                    if (bool2.equals(granted)) {
                        // A download already in progress only shows a toast, so repeated clicks do
                        // not queue it twice.
                        if (detailsMovieActivity.downloadState.downloading) {
                            Toasty.makeText(detailsMovieActivity, bool2, detailsMovieActivity.getResources().getString(R.string.txt_movie_dis), 2);
                        } else if (Boolean.FALSE.equals(detailsMovieActivity.seekStore.isDownloaded(detailsMovieActivity.streamId, AppUtils.toMimeType(detailsMovieActivity.downloadState.container)))) {
                            try {
                                // downloading is set before the URL is built and the item queued,
                                // so a second click arriving meanwhile takes the in-progress
                                // branch.
                                detailsMovieActivity.downloadState.downloading = bool2;
                                // The URL is the base + movie/user/password/id.container; stream
                                // id 42 with container mkv ends in movie/<user>/<pass>/42.mkv.
                                String str2 = detailsMovieActivity.sessionManager.buildUrl("") + "movie/" + detailsMovieActivity.sessionManager.getDecryptedUsername() + "/" + detailsMovieActivity.sessionManager.getDecryptedPassword() + "/" + detailsMovieActivity.streamId + "." + detailsMovieActivity.downloadState.container;
                                DownloadItem downloadItem = new DownloadItem(detailsMovieActivity.streamName, detailsMovieActivity.streamId, detailsMovieActivity.streamIcon, str2, AppUtils.toMimeType(detailsMovieActivity.downloadState.container));
                                detailsMovieActivity.layoutHelper.addDownload(downloadItem);
                                // DeferredTask 17 is posted with zero delay on a Handler bound to
                                // the current thread's looper, so it runs after this click handler
                                // returns.
                                new Handler().postDelayed(new DeferredTask(17, detailsMovieActivity), 0L);
                            } catch (Exception e2) {
                                Log.e("DetailsMovieActivity", "downloadButton", e2);
                            }
                        } else {
                            Toasty.makeText(detailsMovieActivity, bool2, detailsMovieActivity.getResources().getString(R.string.txt_downloaded), 2);
                        }
                    }
                }
                return;
        }
    }
}
