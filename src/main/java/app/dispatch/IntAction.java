/*
 * Carries one int and a kind, applied to a PlayerWrapper in accept or delivered to a listener in
 * invoke. The second constructor fixes kind at 6 and keeps only the int, so such instances take
 * the default branch of both methods.
 */
package app.dispatch;

public final class IntAction implements util.ValueConsumer, util.ListenerEvent {
   // Selects which operation this instance performs.
   public final int kind;
   public final int value;

   public IntAction(int value, int kind) {
      this.kind = kind;
      this.value = value;
   }

   public IntAction(analytics.EventInfo info, int value, media.PositionState oldPosition, media.PositionState newPosition) {
      this.kind = 6;
      this.value = value;
   }

   @Override
   public void accept(Object target) {
      switch(this.kind) {
      case 0: {
         PlayerWrapper wrapper = (PlayerWrapper)target;
         wrapper.ensureReady();
         wrapper.player.update();
         break;
      }
      case 1: {
         PlayerWrapper wrapper = (PlayerWrapper)target;
         wrapper.ensureReady();
         wrapper.player.update();
         break;
      }
      // Only kind 2 reads the value, as the wrapper's mode; kinds 0, 1 and all others just update
      // after ensureReady.
      case 2:
         ((PlayerWrapper)target).setMode(this.value);
         break;
      default: {
         PlayerWrapper wrapper = (PlayerWrapper)target;
         wrapper.ensureReady();
         wrapper.player.update();
      }
      }

   }

   @Override
   public void invoke(Object listener) {
      switch(this.kind) {
      case 4:
         ((media.PlayerListener)listener).onModeChanged(this.value);
         break;
      case 5:
         ((media.PlayerListener)listener).onStateChanged(this.value);
         break;
      default:
         // Kinds other than 4 and 5, including 6, treat the listener as a UsageTracker that
         // records the latest value and latches sawOne once a 1 arrives.
         analytics.UsageTracker tracker = (analytics.UsageTracker)listener;
         tracker.getClass();
         int newValue = this.value;
         if(newValue == 1) {
            tracker.sawOne = true;
         }

         tracker.lastValue = newValue;
      }

   }
}
