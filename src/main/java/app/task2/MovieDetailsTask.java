/*
 * Loads one movie's details into the details screen in three steps run by BackgroundTask.
 * onPreExecute shows a loading state. doInBackground fetches the player API response and parses
 * its info and movie_data objects into movieInfos and streams. onPostExecute copies the first
 * entry of each into the activity and fills its views. Each UI callback reads the activity from
 * the holder and changes its fields directly. The text "1" or "0" passes from the background step
 * to the UI step, and "0" leads to a counted retry through the activity's loadDetails.
 */
package app.task2;

import models.MovieInfo;
import models.StreamInfo;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import dralatra.player.R;
import dralatra.player.activity.DetailsMovieActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.internal.measurement.Z1_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import network.HttpClient;

import org.json.JSONObject;

import util.AppUtils;
import utils.BackgroundTask;
import app.settings.SettingsStore;
import app.listeners.DetailsClickListener;
import app.listeners.PosterImageTask;

public final class MovieDetailsTask extends BackgroundTask {

    public final com.google.android.material.datepicker.h_2 holder;
    public final HttpClient client;
    public final SettingsStore urlBuilder;
    /**
     * Filled on the background thread and read only in onPostExecute; each run adds at most one
     * entry, so only index 0 is ever used.
     */
    public final ArrayList<MovieInfo> movieInfos = new ArrayList<>();
    /**
     * Gets at most one stream per run and stays empty when the response has no movie_data object,
     * which leaves the activity's downloadState as it was.
     */
    public final ArrayList<StreamInfo> streams = new ArrayList<>();

    public MovieDetailsTask(DetailsMovieActivity activity, com.google.android.material.datepicker.h_2 holder, HttpClient client) {
        super(0);
        this.holder = holder;
        this.client = client;
        this.urlBuilder = new SettingsStore(activity, 7);
    }

    @Override
    public final void onPreExecute() {
        DetailsMovieActivity activity = (DetailsMovieActivity) holder.D;
        // With the shimmer-details setting on, the screen shows the inflated error_layout in place
        // of the actions instead of a progress dialog; removeAllViews runs first so repeated runs
        // do not stack copies of the layout.
        if (Boolean.TRUE.equals(activity.sessionManager.isShimmerDetails())) {
            activity.actionLayout.setVisibility(View.GONE);
            activity.emptyContainer.setVisibility(View.VISIBLE);
            activity.emptyContainer.removeAllViews();
            View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.error_layout, null);
            activity.emptyContainer.addView(view);
        } else {
            activity.actionLayout.setVisibility(View.VISIBLE);
            // The guard skips show when the dialog is already open, so repeated runs reuse the
            // same dialog.
            if (!activity.progressDialog.isShowing()) {
                activity.progressDialog.show();
            }
        }
    }

    @Override
    public final String doInBackground() {
        // Any exception, whether from the fetch, JSON parsing or a missing required key, becomes
        // "0"; entries already added to the lists remain but are ignored, because onPostExecute
        // reads them only on "1".
        try {
            String xml = AppUtils.fetchUrl(urlBuilder.buildUrl("player_api.php"), client);
            JSONObject jsonRootObject = new JSONObject(xml);

            // Every info field is optional: optString falls back to the given default, so a
            // missing key here never fails the task.
            if(jsonRootObject.has("info")){
                JSONObject infoObject = jsonRootObject.getJSONObject("info");

                String tmdbId = infoObject.optString("tmdb_id", "");
                String name = infoObject.optString("name", "");
                // Spaces are escaped so the path can be loaded as a URL; a missing key gives the
                // literal text "null", which both image loads below then receive as their path.
                String movieImage = infoObject.optString("movie_image", "null").replace(" ", "%20");
                String releaseDate = infoObject.optString("release_date", "");
                // Holds the year shown on screen, or placeholder text when the date is empty or
                // cannot be parsed; for "2019-07-12" either branch below yields "2019".
                String year = "Data não informada";
                // java.time exists only from API 26, so older devices parse the same yyyy-MM-dd
                // form with SimpleDateFormat and Calendar instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (releaseDate != null && !releaseDate.isEmpty()) {
                        try {
                            LocalDate date = LocalDate.parse(releaseDate, DateTimeFormatter.ISO_DATE);
                            year = String.valueOf(date.getYear());
                        } catch (DateTimeParseException e) {
                            year = "Data inválida";
                        }
                    }
                } else {
                    if (releaseDate != null && !releaseDate.isEmpty()) {
                        try {
                            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(releaseDate);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            year = String.valueOf(calendar.get(Calendar.YEAR));
                        } catch (ParseException e) {
                            year = "Data inválida";
                        }
                    }
                }

                String episodeRunTime = infoObject.optString("episode_run_time", "");
                String youtubeTrailer = infoObject.optString("youtube_trailer", "");
                String director = infoObject.optString("director", "");
                String cast = infoObject.optString("cast", "");
                String plot = infoObject.optString("plot", "");
                String genre = infoObject.optString("genre", "");
                String rating = infoObject.optString("rating", "");
                MovieInfo movieInfo = new MovieInfo(tmdbId,name,movieImage,year,episodeRunTime,youtubeTrailer,director,cast,plot,genre,rating);
                movieInfos.add(movieInfo);
            }
            // Unlike info, these three keys use getString, so a movie_data object missing any of
            // them makes the whole run return "0" and triggers a retry.
            if(jsonRootObject.has("movie_data")){
                JSONObject movieDataObject = jsonRootObject.getJSONObject("movie_data");
                String streamId = movieDataObject.getString("stream_id");
                String nameObj = movieDataObject.getString("name");
                String containerExtension = movieDataObject.getString("container_extension");
                StreamInfo streamInfo = new StreamInfo(streamId,nameObj,containerExtension);
                streams.add(streamInfo);
            }
            return "1";
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // Returning early when the activity is finishing keeps the views of a closing screen from
        // being touched after the response arrives.
        DetailsMovieActivity activity = (DetailsMovieActivity) holder.D;
        if (activity.isFinishing()) {
            return;
        }

        if (((String) result).equals("1")){
            // Without an info object the screen still fills from what the activity already knows
            // about the stream: year "N/A", run time "0" and an empty trailer, so the trailer row
            // is hidden further down.
            if (!movieInfos.isEmpty()) {
                activity.movieInfo = movieInfos.get(0);
            } else {
                activity.movieInfo = new MovieInfo("", activity.streamName, activity.streamIcon, "N/A", "0",
                        "", "N/A", "N/A", "N/A", "N/A", activity.streamRating);
            }
            if (!streams.isEmpty()) {
                activity.downloadState = streams.get(0);
            }
            activity.actionLayout.setVisibility(View.VISIBLE);
            activity.hideLoading();

            // On TV boxes focus goes to the trailer button, so remote navigation has a starting
            // point.
            if (AppUtils.isTvBox(activity) ) {
                activity.findViewById(R.id.btn_play_trailer).requestFocus();
            }

            // The heart icon follows whether the store counts this stream id with the container's
            // MIME type as downloaded; with no stream data the download row is hidden instead.
            if (activity.downloadState != null){
                if (Boolean.TRUE.equals(activity.seekStore.isDownloaded(activity.streamId, AppUtils.toMimeType(activity.downloadState.container)))){
                    activity.favoriteButton.setImageResource(R.drawable.full_heart);
                } else {
                    activity.favoriteButton.setImageResource(R.drawable.empty_icon);
                }
            } else {
                activity.findViewById(R.id.ll_trailer_download).setVisibility(View.GONE);
            }
            // Both settings checks can only hide the download row, never show it, so a missing
            // stream, downloads turned off or ui_download set to false each keeps it hidden.
            if (!activity.sessionManager.isDownload()) {
                activity.findViewById(R.id.ll_trailer_download).setVisibility(View.GONE);
            } else if (!((SharedPreferences) activity.sessionManager.preferences).getBoolean("ui_download", true)) {
                activity.findViewById(R.id.ll_trailer_download).setVisibility(View.GONE);
            }
            activity.updateDownloadProgress();

            // An empty image path is replaced by the text "null", so Picasso is never handed an
            // empty path; the failed load then shows the error drawable.
            RequestCreator coverRequest = Picasso.get().load(activity.movieInfo.image.isEmpty() ? "null" : activity.movieInfo.image);
            coverRequest.placeholder(R.drawable.loading_background);
            coverRequest.error(R.drawable.loading_background);
            coverRequest.into(activity.coverImage, null);

            AppUtils.setRatingStars(activity.movieInfo.rating, activity.sideIcon1, activity.sideIcon2, activity.sideIcon3, activity.sideIcon4, activity.sideIcon5);

            LottieAnimationView lottieLike = activity.findViewById(R.id.lottie_like);
            if (Boolean.TRUE.equals(activity.seekStore.checkFavorite("fav_movie", activity.streamId))) {
                lottieLike.setAnimation(R.raw.heart);
                lottieLike.playAnimation();
            } else {
                lottieLike.setAnimation(R.raw.heart_reverse);
                lottieLike.playAnimation();
            }

            activity.titleView.setText(activity.movieInfo.name);
            // The literal "null" is what optString returns for a JSON null, so it is treated the
            // same as an empty director.
            activity.directorView.setText(activity.movieInfo.director.isEmpty() || activity.movieInfo.director.equals("null") ? "N/A" : activity.movieInfo.director);
            activity.yearView.setText(activity.movieInfo.year);
            activity.genreView.setText(activity.movieInfo.genre);
            activity.castView.setText(activity.movieInfo.cast);

            // run time in minutes, shown as hours and minutes
            String runTime = activity.movieInfo.runTime;
            String formattedRunTime = "0";
            if (runTime != null && !runTime.isEmpty()) {
                try {
                    int minutes = Integer.parseInt(runTime);
                    // For a run time of "135" this passes 2 and 15; the fallback MovieInfo's "0"
                    // passes 0 and 0.
                    formattedRunTime = Z1_2.m(minutes / 60, minutes % 60);
                } catch (NumberFormatException e) {
                    // not a number: keep "0"
                }
            }
            activity.durationView.setText(formattedRunTime);
            activity.plotView.setText(activity.movieInfo.plot);

            // The trailer row is shown only when trailerUrl is non-empty.
            activity.findViewById(R.id.ll_youtube_trailer).setVisibility(activity.movieInfo.trailerUrl.isEmpty() ? View.GONE : View.VISIBLE);

            // The listener is attached even when the row was hidden above.
            activity.findViewById(R.id.ll_trailer_download).setOnClickListener(new DetailsClickListener(activity, 7));

            ImageView detailsPosterIv = activity.findViewById(R.id.details_poster_iv);
            String url = activity.movieInfo.image;
            if (url != null && !url.isEmpty()) {
                // Any exception while setting up the load falls back to the placeholder image.
                try {
                    PosterImageTask posterImageTask = new PosterImageTask(activity, detailsPosterIv, 0);
                    // Storing the callback as the view's tag keeps a strong reference to it for as
                    // long as the view lives, while the load is in flight.
                    detailsPosterIv.setTag(posterImageTask);
                    RequestCreator posterRequest = Picasso.get().load(activity.movieInfo.image.isEmpty() ? "null" : activity.movieInfo.image);
                    posterRequest.placeholder(activity.placeholderRes);
                    posterRequest.into(posterImageTask);
                } catch (Exception e) {
                    detailsPosterIv.setImageResource(activity.placeholderRes);
                }
            } else {
                detailsPosterIv.setImageResource(activity.placeholderRes);
            }

            // Cast details load only when the ui_cast setting allows it and tmdbId is non-empty;
            // in every other case the cast header, list and divider are all hidden.
            if(((SharedPreferences) activity.sessionManager.preferences).getBoolean("ui_cast", true)) {
                if (activity.movieInfo.tmdbId.isEmpty()) {
                    activity.findViewById(R.id.main_cast).setVisibility(View.GONE);
                    activity.findViewById(R.id.ll_main_cast).setVisibility(View.GONE);
                    activity.findViewById(R.id.cast_line).setVisibility(View.GONE);
                } else {
                    new DataLoadTask(activity, activity.movieInfo.tmdbId).execute();
                }
            } else {
                activity.findViewById(R.id.main_cast).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_main_cast).setVisibility(View.GONE);
                activity.findViewById(R.id.cast_line).setVisibility(View.GONE);
            }

        } else {
            // retryCount is shown as N/3: starting from 1, the next failures show 2/3 and then
            // 3/3, and a failure at 3 resets it to 1, shows the error toast and ends the loading
            // state.
            int r = activity.retryCount;
            if (r < 3) {
                activity.retryCount = r + 1;
                Toast.makeText(activity, activity.getString(R.string.retrying_text) + activity.retryCount + "/3", Toast.LENGTH_SHORT).show();
                activity.loadDetails();
            } else {
                activity.retryCount = 1;
                Toasty.makeText(activity, Boolean.TRUE, activity.getString(R.string.new_something_wrong), 0);
                activity.hideLoading();
            }
        }
    }
}
