// Library half of DeferredAction2: material SideSheetBehavior and media3 PlaybackInfo internals.
// The shrinker merged these members into DeferredAction2; no app job reaches them and they need the
// library's shrunk internals, so they are left out of the build (README) and kept here as the
// first commit has them.
package dralatra.player.adapter;

import com.google.android.material.sidesheet.SideSheetBehavior;
import java.lang.ref.Reference;
import events.ListenerEvent;
import media.MediaEntry;
import media.PlayerListener;

final class DeferredAction2LibraryHalf {

    // first commit, DeferredAction2.java line 42:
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

    // first commit, DeferredAction2.java line 99:
    @Override
    public void invoke(Object receiver) {
        // Mode 2 reports a timeline change and any other mode a media item transition. value is
        // passed as the second argument in both.
        switch (this.mode) {
            case 2: {
                PlayerListener listener = (PlayerListener) receiver;
                listener.onTimelineChanged(((TimelineHolder) this.owner).timeline, this.value);
                return;

    // first commit, DeferredAction2.java line 110:
            default: {
                PlayerListener listener = (PlayerListener) receiver;
                listener.onMediaItemTransition((MediaEntry) this.owner, this.value);
            }
        }
    }
}

}
