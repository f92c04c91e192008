// Stand-in for androidx.nemosofts.material.Toasty of the maker's library (not served; written from its
// callers only): shows the message as a plain Toast. The Boolean is the library's styling flag, which
// a plain Toast has no use for; Toast.LENGTH_LONG shows it long, any other value short.
package androidx.nemosofts.material;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {

    private Toasty() {
    }

    public static void makeText(Context context, Boolean styled, String message, int duration) {
        Toast.makeText(context, message, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
