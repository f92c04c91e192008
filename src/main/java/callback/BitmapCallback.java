package callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.nemosofts.material.BlurImage;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import dralatra.player.R;
import dralatra.player.activity.ui.MovieUiActivity;

/**
 * Picasso target of {@link MovieUiActivity#showContent}: the current poster, loaded small, is
 * blurred into the blurred backdrop, as the detail screens do with their poster. A failed load
 * keeps the backdrop the screen already shows.
 */
public final class BitmapCallback implements Target {

    public final MovieUiActivity activity;

    public BitmapCallback(MovieUiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        if (!activity.isFinishing() && bitmap != null) {
            try {
                Bitmap blurred = BlurImage.fastBlur(bitmap, 1F, activity.sessionPrefs.getBlurRadius());
                ((ImageView) activity.findViewById(R.id.iv_bg_blur)).setImageBitmap(blurred);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
