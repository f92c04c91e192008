// Stand-in for androidx.nemosofts.material.ShimmerEffects of the maker's library (not served; written
// from its callers only): the loading placeholder of the home rows, a plain FrameLayout holding the
// placeholder views of its layout. Callers only show and hide it.
package androidx.nemosofts.material;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShimmerEffects extends FrameLayout {

    public ShimmerEffects(Context context) {
        super(context);
    }

    public ShimmerEffects(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerEffects(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
