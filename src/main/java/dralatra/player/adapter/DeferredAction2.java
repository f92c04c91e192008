package dralatra.player.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.Toast;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Random;
import java.util.WeakHashMap;

import accessibility.ViewCommand;
import app.dialog.ConfirmAction;
import common.LayoutInflater2;
import database.DatabaseHelper;
import events.ListenerEvent;
import media.MediaEntry;
import media.PlayerListener;
import model.ChannelItem3;
import playback.TimelineHolder;
import tasks.BehaviorStateTask;
import util.AppUtils;
import viewsupport.ViewSupport;

/**
 * One object serves three callbacks, and owner's type depends on which one runs. It is a side
 * sheet behavior, a list adapter, or a timeline holder or media entry.
 */
public final class DeferredAction2 implements ConfirmAction, ViewCommand, ListenerEvent {

    public final int mode;
    public final int value;
    public final Object owner;

    public DeferredAction2(Object owner, int value, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public boolean perform(View view) {
        SideSheetBehavior behavior = (SideSheetBehavior) owner;
        int newState = value;
        // States 1 and 2 are refused, as the exception message says.
        if (newState == 1 || newState == 2) {
            throw new IllegalArgumentException(LayoutInflater2.concat(new StringBuilder("STATE_"), newState == 1 ? "DRAGGING" : "SETTLING", " should not be set externally."));
        }
        Reference dragHelper = behavior.p;
        // With no live view reference, the state is applied directly.
        if (dragHelper == null || !(dragHelper.get() != null)) {
            behavior.r(newState);
        } else {
            View siblingContent = (View) behavior.p.get();
            Runnable task = new BehaviorStateTask(behavior, newState, 1);
            ViewParent parent = siblingContent.getParent();
            // While a layout is pending, the change is posted if the view is attached so it runs
            // afterwards. Otherwise it runs at once.
            if (parent != null && parent.isLayoutRequested()) {
                WeakHashMap weakHashMap = ViewSupport.animatorMap;
                if (siblingContent.isAttachedToWindow()) {
                    siblingContent.post(task);
                } else {
                    task.run();
                }
            } else {
                task.run();
            }
        }
        return true;
    }

    @Override
    public void onConfirm() {
        // Here value is a list position. The database delete runs first, so if it throws, the item
        // stays in the list and no toast appears.
        int position = value;
        MediaListAdapter listAdapter = (MediaListAdapter) owner;
        ArrayList list = listAdapter.items;
        try {
            DatabaseHelper database = (DatabaseHelper) listAdapter.tvMode;
            String key = ((ChannelItem3) list.get(position)).id;
            database.deleteItem(key);

            // remove(int) shifts later items down, and the notify keeps the view in step.
            list.remove(position);
            listAdapter.observers.notifyItemRemoved(position);

            Context context = (Context) listAdapter.context;
            String message = context.getString(2131951778);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
    }

    @Override
    public void invoke(Object receiver) {
        // Mode 2 reports a timeline change and any other mode a media item transition. value is
        // passed as the second argument in both.
        switch (this.mode) {
            case 2: {
                PlayerListener listener = (PlayerListener) receiver;
                listener.onTimelineChanged(((TimelineHolder) this.owner).timeline, this.value);
                return;
            }
            default: {
                PlayerListener listener = (PlayerListener) receiver;
                listener.onMediaItemTransition((MediaEntry) this.owner, this.value);
            }
        }
    }
}
