// Stand-in for the base activity of the maker's library androidx.nemosofts (not served; written from
// its callers only). Screens name their layout in Z() and this class shows it. The library's
// activity stands in the tree under several names (b_2, AppCompatActivity, BaseActivity, TaskHolder);
// this is the one class for all of them.
package androidx.nemosofts;

import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;

public abstract class b_2 extends AppCompatActivity {

    /** The layout this screen shows; 0 shows none. */
    public abstract int Z();

    /** The compat mode a screen asks for; AppCompat.COMPAT() keeps the plain AppCompat behaviour. */
    public int setAppCompat() {
        return AppCompat.COMPAT();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = Z();
        if (layout != 0) {
            setContentView(layout);
        }
    }

    /** registerForActivityResult with the callback first, as the screens call it. */
    public final <I, O> ActivityResultLauncher<I> n(ActivityResultCallback<O> callback, ActivityResultContract<I, O> contract) {
        return registerForActivityResult(contract, callback);
    }
}
