package app.image;

import android.graphics.Bitmap;

/**
 * The end of an image load into a target: applyPlaceholder() when it fails, applyBlur with the
 * loaded bitmap.
 */
public interface ImageCallback {
    void applyPlaceholder();

    void applyBlur(Bitmap bitmap);
}
