/*
 * Builds and shows the app's modal dialogs through static methods that all share one static dialog
 * field. Each method that builds a dialog first drops the previous reference and creates a Dialog
 * with no title bar. It then sets a layout and wires views to small listener objects, most of them
 * built with a variant number, before calling show() and sizing the window. Several methods choose
 * between a TV-box layout and a phone layout with different view ids, and on a TV box some of them
 * move focus to one view after showing. dismissDialog acts only on whichever dialog the field
 * holds at that moment, and a few public methods only delegate to others.
 */
package app.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.settings.SettingsStore;

import androidx.nemosofts.material.ImageHelperView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dralatra.player.adapter.ItemClickListener;
import dralatra.player.adapter.MultiTypeAdapter;

import callback.ImageProgressListener;
import data.ContentRepository;
import state.PlaybackState;
import prefs.PrefUtils;
import bootstrap.ActivityBootstrap;
import util.AppUtils;

import java.util.ArrayList;

/**
 * Declared abstract yet holds only static members, so callers use it without an instance.
 */
public abstract class DialogHelper {

    /**
     * Holds the dialog most recently created by any show method; each one overwrites it and
     * dismissDialog reads it.
     */
    public static Dialog dialog;
    /**
     * showSortDialog resets it to false and then sets it from the stored order of the chosen list
     * type; it decides which radio button starts checked.
     */
    public static Boolean orderFlag = false;

    // Asks for the stored password; calls the listener at once when none is set
    public static void showInputDialog(final Context context, final int type, final ItemSelectListener itemSelectListener) {
        if (context == null){
            return;
        }
        // Nulling the field only drops the reference: a dialog already on screen stays up, and
        // dismissDialog can then reach only the newer one. The other show methods start the same
        // way.
        if(dialog != null) {
            dialog = null;
        }
        SettingsStore settingsStore = new SettingsStore(context, 7);

        if (settingsStore.getAdultPassword().isEmpty()) {

            // No dialog is built on this path, so the field stays null and a later dismissDialog
            // does nothing.
            itemSelectListener.onRefresh();

        } else {

            dialog = new Dialog(context);
            // The no-title feature has to be requested before setContentView; Android throws if it
            // comes after the content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(2131624051);

            // Buttons
            dialog.findViewById(2131427833).setOnClickListener(new TaskState(15));
            // Each TaskState in this class is built with its own number, and no two views share
            // one.
            dialog.findViewById(2131428463).setOnClickListener(new TaskState(16));

            // The submit listener gets the EditText itself rather than a string, along with the
            // store, callback and type, so any text it reads is what the field holds at click
            // time.
            EditText dialogError = dialog.findViewById(2131427637);
            dialog.findViewById(2131428548).setOnClickListener(new InputSubmitListener(dialogError, context, settingsStore, itemSelectListener, type));

            PrefUtils.setDialogBackground(dialog, android.R.color.transparent);
            // Set before show() so the animation applies when the window appears.
            dialog.getWindow().getAttributes().windowAnimations = 2132018535;
            dialog.show();

            Window window = dialog.getWindow();
            ActivityBootstrap.setupWindow(window);
            // Full screen width and a height that fits the content; every dialog this class builds
            // is sized this way after show().
            window.setLayout(MATCH_PARENT, WRAP_CONTENT);
        }
    }

    public static void showConnectionDialog(final Context context, ConfirmAction connectionCallback) {

        if (context == null) {
            return;
        }
        // TV boxes and phones get different layouts whose message and button views have different
        // ids, so each branch looks up its own views; the error, subscription and exit dialogs use
        // the same split.
        boolean isTvBox = AppUtils.isTvBox(context);

        if(dialog != null) {
            dialog = null;
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (isTvBox) {
            dialog.setContentView(2131624050);

            ImageView icon = dialog.findViewById(2131427837);
            icon.setImageResource(2131231288);

            TextView thanksMsg = dialog.findViewById(2131428480);
            thanksMsg.setText(2131952279);

            TextView positive = dialog.findViewById(2131428489);
            positive.setText(2131951778);
            // The same callback goes to this listener in both layouts, with variant 0 here and 1
            // in the phone branch.
            positive.setOnClickListener(new ConnectionClickListener(connectionCallback, 0));

            TextView negative = dialog.findViewById(2131428488);
            negative.setText(2131951716);
            negative.setOnClickListener(new TaskState(19));

            PrefUtils.setDialogBackground(dialog, android.R.color.transparent);

            dialog.getWindow().getAttributes().windowAnimations = 2132018535;
            dialog.show();

            // Focus is requested after show(), so on a TV box D-pad navigation starts on this view
            // rather than on the positive one.
            dialog.findViewById(2131428488).requestFocus();

        } else {

            dialog.setContentView(2131624049);

            ImageView icon = dialog.findViewById(2131427837);
            icon.setImageResource(2131231288);

            TextView thanksHeader = dialog.findViewById(2131428483);
            thanksHeader.setText(2131951778);

            TextView thanksMsg = dialog.findViewById(2131428481);
            thanksMsg.setText(2131952279);

            // The phone layout has one more clickable view than the TV layout, wired to its own
            // TaskState.
            dialog.findViewById(2131427836).setOnClickListener(new TaskState(20));

            TextView negative = dialog.findViewById(2131428482);
            negative.setText(2131951716);
            negative.setOnClickListener(new TaskState(21));

            TextView positive = dialog.findViewById(2131428485);
            positive.setText(2131951778);
            positive.setOnClickListener(new ConnectionClickListener(connectionCallback, 1));

            PrefUtils.setDialogBackground(dialog, android.R.color.transparent);

            dialog.getWindow().getAttributes().windowAnimations = 2132018535;
            dialog.show();
        }

        Window window = dialog.getWindow();
        // Window setup and sizing are skipped when the dialog has no window.
        if (window != null) {
            ActivityBootstrap.setupWindow(window);
            window.setLayout(MATCH_PARENT, WRAP_CONTENT);
        }
    }

    /**
     * Acts only on the dialog the field holds now and only while it is showing; null or a hidden
     * dialog is a no-op, and the field is not cleared afterwards.
     */
    public static void dismissDialog() {
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public static void showErrorDialog(final Activity activity, String msg, CompleteCallback completeCallback) {

        // Nothing is shown for a null or finishing activity, since showing a dialog on a finishing
        // activity can fail with a bad window token.
        if(activity != null && !activity.isFinishing()){

            boolean isTvBox = AppUtils.isTvBox(activity);

            if(dialog != null) {
                dialog = null;
            }
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            if (isTvBox) {

                dialog.setContentView(2131624050);

                ImageView icon = dialog.findViewById(2131427837);
                icon.setImageResource(2131231256);

                TextView thanksMsg = dialog.findViewById(2131428480);
                thanksMsg.setText(2131952282);

                TextView positive = dialog.findViewById(2131428489);
                positive.setText(2131952348);
                // msg is put on no view; it only reaches this listener, with variant 0 here and 1
                // in the phone branch.
                positive.setOnClickListener(new CompleteClickListener(completeCallback, msg, 0));

                TextView negative = dialog.findViewById(2131428488);
                negative.setText(2131952147);
                negative.setOnClickListener(new TaskState(12));

                PrefUtils.setDialogBackground(dialog, android.R.color.transparent);
                dialog.getWindow().getAttributes().windowAnimations = 2132018535;
                dialog.show();

                dialog.findViewById(2131428488).requestFocus();

            } else {

                dialog.setContentView(2131624049);

                ImageView icon = dialog.findViewById(2131427837);
                icon.setImageResource(2131231256);

                TextView thanksHeader = dialog.findViewById(2131428483);
                thanksHeader.setText(2131952215);

                TextView thanksMsg = dialog.findViewById(2131428481);
                thanksMsg.setText(2131952282);

                dialog.findViewById(2131427836).setOnClickListener(new TaskState(13));

                TextView negative = dialog.findViewById(2131428482);
                negative.setText(2131952147);
                negative.setOnClickListener(new TaskState(14));

                TextView positive = dialog.findViewById(2131428485);
                positive.setText(2131952348);
                positive.setOnClickListener(new CompleteClickListener(completeCallback, msg, 1));

                PrefUtils.setDialogBackground(dialog, android.R.color.transparent);
                dialog.getWindow().getAttributes().windowAnimations = 2132018535;
                dialog.show();
            }

            Window window = dialog.getWindow();
            if (window != null) {
                ActivityBootstrap.setupWindow(window);
                window.setLayout(MATCH_PARENT, WRAP_CONTENT);
            }
        }
    }

    public static void showAuthDialog(final Activity activity) {

        if (activity != null && !activity.isFinishing()) {

            if (dialog != null) {
                dialog = null;
            }
            boolean isTvBox = AppUtils.isTvBox(activity);

            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            if (isTvBox) {

                // This branch sets no icon or texts, so the dialog shows whatever the layout
                // itself holds; only the two buttons get listeners.
                dialog.setContentView(2131624050);

                dialog.findViewById(2131428488).setOnClickListener(new TaskState(22));

                // TaskHolder takes the activity here with variant 2, and with variant 0 in the
                // phone branch.
                dialog.findViewById(2131428489).setOnClickListener(new TaskHolder(activity, 2));

                PrefUtils.setDialogBackground(dialog, android.R.color.transparent);
                dialog.getWindow().getAttributes().windowAnimations = 2132018535;
                dialog.show();

                dialog.findViewById(2131428488).requestFocus();

            } else {

                dialog.setContentView(2131624049);

                ImageView icon = dialog.findViewById(2131427837);
                icon.setImageResource(2131231194);

                TextView thanksHeader = dialog.findViewById(2131428483);
                thanksHeader.setText(2131951847);

                TextView thanksMsg = dialog.findViewById(2131428481);
                thanksMsg.setText(2131952280);

                dialog.findViewById(2131427836).setOnClickListener(new TaskState(23));

                dialog.findViewById(2131428482).setOnClickListener(new TaskState(24));

                dialog.findViewById(2131428485).setOnClickListener(new TaskHolder(activity, 0));

                PrefUtils.setDialogBackground(dialog, android.R.color.transparent);
                dialog.getWindow().getAttributes().windowAnimations = 2132018535;
                dialog.show();
            }

            Window window = dialog.getWindow();
            if (window != null) {
                ActivityBootstrap.setupWindow(window);
                window.setLayout(MATCH_PARENT, WRAP_CONTENT);
            }

        }
    }

    // Sort order dialog for live, movie and series lists
    public static void showSortDialog(final Context context, int isType, ItemActionListener sortChangeListener) {
        if (context == null) {
            return;
        }

        if(dialog != null) {
            dialog = null;
        }
        // The repository is shared by the order lookup below and by both sort listeners.
        ContentRepository dbHelper = new ContentRepository(context, 8);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(2131624053);

        // Buttons
        dialog.findViewById(2131427834).setOnClickListener(new TaskState(9));

        orderFlag = false;
        // isType picks the key: 1 reads live_order, 2 movie_order, 3 series_order; any other
        // value, say 0, leaves orderFlag false, so radio button 2131428219 starts checked.
        if (Boolean.TRUE.equals(isType == 1)) {
            orderFlag = dbHelper.P("live_order");
        } else if (Boolean.TRUE.equals(isType == 2)) {
            orderFlag = dbHelper.P("movie_order");
        } else if (Boolean.TRUE.equals(isType == 3)) {
            orderFlag = dbHelper.P("series_order");
        }

        RadioGroup radioGroup = dialog.findViewById(2131428229);
        // Boolean.TRUE.equals treats a null orderFlag the same as false.
        if (Boolean.TRUE.equals(orderFlag)) {
            radioGroup.check(2131428218);
        } else {
            radioGroup.check(2131428219);
        }
        // The two radio buttons get their own click listeners as well as the group's initial
        // check.
        dialog.findViewById(2131428218).setOnClickListener(new TaskState(10));
        dialog.findViewById(2131428219).setOnClickListener(new TaskState(11));
        // Both listeners share the list type, repository and callback and differ only in variant,
        // 0 or 1.
        dialog.findViewById(2131427478).setOnClickListener(new SortClickListener(isType, dbHelper, sortChangeListener, 0));
        dialog.findViewById(2131427480).setOnClickListener(new SortClickListener(isType, dbHelper, sortChangeListener, 1));

        PrefUtils.setDialogBackground(dialog, android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = 2132018535;
        dialog.show();

        Window window = dialog.getWindow();
        ActivityBootstrap.setupWindow(window);
        window.setLayout(MATCH_PARENT, WRAP_CONTENT);
    }

    public static void showSubscriptionDialog(final androidx.nemosofts.b_2 act, FailureCallback failureCallback) {

        if(dialog != null) {
            dialog = null;
        }
        boolean isTvBox = AppUtils.isTvBox(act);

        dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (isTvBox) {

            dialog.setContentView(2131624050);

            ImageView icon = dialog.findViewById(2131427837);
            icon.setImageResource(2131231198);

            TextView thanksMsg = dialog.findViewById(2131428480);
            thanksMsg.setText(2131952339);

            TextView positive = dialog.findViewById(2131428489);
            positive.setText(2131952348);
            // FailureClickListener takes variant 0 here and 1 in the phone branch, both with the
            // same callback.
            positive.setOnClickListener(new FailureClickListener(failureCallback, 0));

            TextView negative = dialog.findViewById(2131428488);
            negative.setText(2131952147);
            negative.setOnClickListener(new TaskState(3));

            PrefUtils.setDialogBackground(dialog, android.R.color.transparent);
            dialog.getWindow().getAttributes().windowAnimations = 2132018535;
            dialog.show();

            dialog.findViewById(2131428488).requestFocus();

        } else {

            dialog.setContentView(2131624049);

            ImageView icon = dialog.findViewById(2131427837);
            icon.setImageResource(2131231198);

            TextView thanksHeader = dialog.findViewById(2131428483);
            thanksHeader.setText(2131952000);

            TextView thanksMsg = dialog.findViewById(2131428481);
            thanksMsg.setText(2131952339);

            dialog.findViewById(2131427836).setOnClickListener(new TaskState(4));

            TextView negative = dialog.findViewById(2131428482);
            negative.setText(2131952147);
            negative.setOnClickListener(new TaskState(5));

            TextView positive = dialog.findViewById(2131428485);
            positive.setText(2131952348);
            positive.setOnClickListener(new FailureClickListener(failureCallback, 1));

            PrefUtils.setDialogBackground(dialog, android.R.color.transparent);
            dialog.getWindow().getAttributes().windowAnimations = 2132018535;
            dialog.show();
        }

        Window window = dialog.getWindow();
        if (window != null) {
            ActivityBootstrap.setupWindow(window);
            window.setLayout(MATCH_PARENT, WRAP_CONTENT);
        }

    }

    public static void showExitDialog(final Activity activity, SuccessCallback successCallback) {

        if(activity != null && !activity.isFinishing()){

            boolean isTvBox = AppUtils.isTvBox(activity);

            if(dialog != null) {
                dialog = null;
            }
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            if (isTvBox) {

                dialog.setContentView(2131624050);

                ImageView icon = dialog.findViewById(2131427837);
                icon.setImageResource(2131231194);

                TextView thanksMsg = dialog.findViewById(2131428480);
                thanksMsg.setText(2131952281);

                TextView positive = dialog.findViewById(2131428489);
                positive.setText(2131952348);
                // CallbackClickListener takes variant 0 here and 1 in the phone branch, both with
                // the same callback.
                positive.setOnClickListener(new CallbackClickListener(successCallback, 0));

                TextView negative = dialog.findViewById(2131428488);
                negative.setText(2131952147);
                negative.setOnClickListener(new TaskState(6));

                PrefUtils.setDialogBackground(dialog, android.R.color.transparent);
                dialog.getWindow().getAttributes().windowAnimations = 2132018535;
                dialog.show();

                dialog.findViewById(2131428488).requestFocus();

            } else {

                dialog.setContentView(2131624049);

                ImageView icon = dialog.findViewById(2131427837);
                icon.setImageResource(2131231194);

                TextView thanksHeader = dialog.findViewById(2131428483);
                thanksHeader.setText(2131952017);

                TextView thanksMsg = dialog.findViewById(2131428481);
                thanksMsg.setText(2131952281);

                dialog.findViewById(2131427836).setOnClickListener(new TaskState(7));

                TextView negative = dialog.findViewById(2131428482);
                negative.setText(2131952147);
                negative.setOnClickListener(new TaskState(8));

                TextView positive = dialog.findViewById(2131428485);
                positive.setText(2131952348);
                positive.setOnClickListener(new CallbackClickListener(successCallback, 1));

                PrefUtils.setDialogBackground(dialog, android.R.color.transparent);
                dialog.getWindow().getAttributes().windowAnimations = 2132018535;
                dialog.show();
            }

            Window window = dialog.getWindow();
            if (window != null) {
                ActivityBootstrap.setupWindow(window);
                window.setLayout(MATCH_PARENT, WRAP_CONTENT);
            }
        }
    }

    // Back on the sign-in screens asks before the app is left, as showAuthDialog does
    public static void handleBackPressed(final Activity activity) {
        showAuthDialog(activity);
    }

    /**
     * This overload without a callback shows the auth dialog, not the dialog that the two-argument
     * showExitDialog builds.
     */
    public static void showExitDialog(final Activity activity) {
        showAuthDialog(activity);
    }

    // The no-data prompt under the name SportsActivity uses
    public static void showNoDataDialog(final androidx.nemosofts.b_2 act, FailureCallback failureCallback) {
        showSubscriptionDialog(act, failureCallback);
    }

    // The promo image shown 600 ms after a home screen starts
    public static void showDialog(final Activity activity) {
        showImageDialog(activity);
    }

    // Image preview dialog, shown only when both URLs are set
    public static void showImageDialog(final Activity activity) {

        if(activity != null && !activity.isFinishing()){

            if(dialog != null) {
                dialog = null;
            }
            // The field is cleared before this check, so when either URL is empty the method
            // returns with it null and dismissDialog does nothing; videoUrl is only tested here,
            // and only imageUrl is loaded.
            if (PlaybackState.imageUrl.isEmpty() || PlaybackState.videoUrl.isEmpty()){
                return;
            }
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(2131624056);

            ImageHelperView imageView = dialog.findViewById(2131427816);

            ProgressBar progressBar = dialog.findViewById(2131428166);

            dialog.findViewById(2131428581).setOnClickListener(new TaskHolder(activity, 1));

            // Each space in the URL becomes %20 before loading, so "a b.jpg" becomes "a%20b.jpg";
            // other characters are left as they are.
            RequestCreator imgLoader = Picasso.get()
                    .load(PlaybackState.imageUrl.replace(" ","%20"));
            // The same drawable id stands in while loading and after a failed load.
            imgLoader.placeholder(2131100824);
            imgLoader.error(2131100824);
            // Picasso calls the callback given to into() once the load succeeds or fails; the
            // progress bar is passed along to that callback.
            imgLoader.into(imageView, new ImageProgressListener(3, progressBar));

            dialog.findViewById(2131427821).setOnClickListener(new TaskState(0));

            // On a TV box focus starts on the same view that got TaskState(0).
            if(AppUtils.isTvBox(activity)){
                dialog.findViewById(2131427821).requestFocus();
            }

            PrefUtils.setDialogBackground(dialog, android.R.color.transparent);
            dialog.getWindow().getAttributes().windowAnimations = 2132018535;
            dialog.show();

            Window window = dialog.getWindow();
            if (window != null) {
                ActivityBootstrap.setupWindow(window);
                window.setLayout(MATCH_PARENT, WRAP_CONTENT);
            }
        }
    }

    // Grid Dialog
    public static void showGridDialog(final Context context, ArrayList arrayList, int itemSize, String title, IntCallback intCallback) {

        // A null context shows nothing.
        if (context != null) {

            if (dialog != null) {
                dialog = null;
            }
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(2131624057);

            TextView dialogTitle = dialog.findViewById(2131428516);
            // The title is set as given; a null title leaves the view empty.
            dialogTitle.setText(title);

            RecyclerView recyclerView = dialog.findViewById(2131428288);
            // Two columns; setSpanCount repeats the span already given to the constructor.
            GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2);
            mLayoutManager.setSpanCount(2);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // The adapter is built from the caller's list and itemSize, and the list is passed on
            // as given.
            MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(context, arrayList, itemSize);
            recyclerView.setAdapter(multiTypeAdapter);

            // This view's listener is handed the same adapter the grid shows, along with the
            // callback, so a click works on the adapter's state at that moment.
            dialog.findViewById(2131428533).setOnClickListener(
                    new ItemClickListener(16, intCallback, multiTypeAdapter)
            );
            dialog.findViewById(2131427832).setOnClickListener(new TaskState(1));

            dialog.findViewById(2131428462).setOnClickListener(new TaskState(2));

            PrefUtils.setDialogBackground(dialog, android.R.color.transparent);
            dialog.getWindow().getAttributes().windowAnimations = 2132018535;
            dialog.show();

            Window window = dialog.getWindow();
            if (window != null) {
                ActivityBootstrap.setupWindow(window);
                window.setLayout(MATCH_PARENT, WRAP_CONTENT);
            }
        }
    }

    // Keypad Dialog
    public static void showKeypadDialog(final Activity activity, OnResponseListener onResponseListener) {

        // Precondition: activity is not null, since isFinishing() is called on it before any
        // check.
        if (!activity.isFinishing()) {

            if (dialog != null) {
                dialog = null;
            }
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(2131624058);

            // Back presses and outside touches do not cancel it, so it stays up until code
            // dismisses it.
            dialog.setCancelable(false);

            // Five views map to indices 0 through 4 on listeners that share one callback.
            dialog.findViewById(2131427885).setOnClickListener(new ResponseClickListener(onResponseListener, 0));
            dialog.findViewById(2131427887).setOnClickListener(new ResponseClickListener(onResponseListener, 1));
            dialog.findViewById(2131427886).setOnClickListener(new ResponseClickListener(onResponseListener, 2));
            dialog.findViewById(2131427884).setOnClickListener(new ResponseClickListener(onResponseListener, 3));
            dialog.findViewById(2131427883).setOnClickListener(new ResponseClickListener(onResponseListener, 4));
            // Key events on the dialog go to a listener built on that same callback.
            dialog.setOnKeyListener(new ResponseKeyListener(onResponseListener));

            PrefUtils.setDialogBackground(dialog, android.R.color.transparent);
            dialog.getWindow().getAttributes().windowAnimations = 2132018535;
            dialog.show();

            Window window = dialog.getWindow();
            if (window != null) {
                ActivityBootstrap.setupWindow(window);
                window.setLayout(MATCH_PARENT, WRAP_CONTENT);
            }
        }
    }
}
