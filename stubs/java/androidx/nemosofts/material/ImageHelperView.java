// Stand-in for androidx.nemosofts.material.ImageHelperView of the maker's library (not served; written
// from its callers only): the poster/logo view of the cards, a plain ImageView.
package androidx.nemosofts.material;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageHelperView extends AppCompatImageView {

    public ImageHelperView(Context context) {
        super(context);
    }

    public ImageHelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageHelperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
