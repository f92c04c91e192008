// Stand-in for androidx.nemosofts.material.ProgressDialog of the maker's library (not served; written
// from its callers only): a Dialog with no title that shows a spinning ProgressBar. The Boolean is
// the library's styling flag, which the plain dialog has no use for. Callers use show, dismiss,
// cancel, isShowing (all Dialog's own).
package androidx.nemosofts.material;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context, Boolean styled) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
