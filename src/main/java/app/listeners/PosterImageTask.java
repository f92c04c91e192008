/*
 * Shows a poster in an ImageView on a details screen, acting both as a Picasso Target and as an
 * ImageCallback. The mode picks the screen: 0 casts the context to DetailsMovieActivity and any
 * other value casts it to DetailsSeriesActivity, so the context must match the mode or the cast
 * throws. Picasso holds Targets weakly, so the caller must keep a reference until the load ends.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.nemosofts.b_2;
import androidx.nemosofts.material.BlurImage;

import app.image.ImageCallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import dralatra.player.activity.DetailsMovieActivity;
import dralatra.player.activity.DetailsSeriesActivity;

public final class PosterImageTask implements ImageCallback, Target {

    public final b_2 context;
    public final ImageView imageView;
    public final int mode;

    public PosterImageTask(b_2 context, ImageView imageView, int mode) {
        this.mode = mode;
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    public void applyPlaceholder() {
        switch (mode) {
            case 0:
                DetailsMovieActivity movie = (DetailsMovieActivity) context;
                // The update is skipped once the activity is finishing, so a late callback does
                // not touch a closing screen.
                if (!movie.isFinishing()) {
                    imageView.setImageResource(movie.placeholderRes);
                }
                break;
            default:
                DetailsSeriesActivity series = (DetailsSeriesActivity) context;
                if (!series.isFinishing()) {
                    imageView.setImageResource(series.placeholderRes);
                }
                break;
        }
    }

    @Override
    public void applyBlur(Bitmap bitmap) {
        switch (mode) {
            case 0:
                DetailsMovieActivity movie = (DetailsMovieActivity) context;
                // A null bitmap leaves the view unchanged. Otherwise BlurImage.fastBlur is called
                // with 1F and the blur radius from the session manager, and any exception is
                // swallowed so the previous image stays.
                if (!movie.isFinishing() && bitmap != null){
                    try {
                        int mBlurVal = movie.sessionManager.getBlurRadius();
                        Bitmap blurred = BlurImage.fastBlur(bitmap, 1F, mBlurVal);
                        imageView.setImageBitmap(blurred);
                    } catch (Exception ignored) {}
                }
                break;
            default:
                DetailsSeriesActivity series = (DetailsSeriesActivity) context;
                if (!series.isFinishing() && bitmap != null){
                    try {
                        int mBlurVal = series.sessionManager.getBlurRadius();
                        Bitmap blurred = BlurImage.fastBlur(bitmap, 1F, mBlurVal);
                        imageView.setImageBitmap(blurred);
                    } catch (Exception ignored) {}
                }
                break;
        }
    }

    // As the Picasso target of the poster load: a loaded bitmap is blurred in, a failed load
    // shows the placeholder.
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        applyBlur(bitmap);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        applyPlaceholder();
    }

    /**
     * Nothing changes while the load is pending; the view keeps its current image.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
