/*
 * Applies a stored float to a PlayerWrapper or reports it to a media.PlayerListener as a level
 * change. In accept, kind 0 sets the wrapper's speed and any other kind sets the inner player's
 * level after ensureReady; invoke ignores kind.
 */
package app.dispatch;

public final class FloatAction implements util.ValueConsumer, util.ListenerEvent {
   // Selects which operation this instance performs.
   public final int kind;
   public final float value;

   public FloatAction(int kind, float value) {
      this.kind = kind;
      this.value = value;
   }

   @Override
   public void accept(Object target) {
      switch(this.kind) {
      case 0:
         ((PlayerWrapper)target).setSpeed(this.value);
         break;
      default:
         float level = this.value;
         PlayerWrapper wrapper = (PlayerWrapper)target;
         wrapper.ensureReady();
         wrapper.player.setLevel(level);
      }

   }

   @Override
   public void invoke(Object listener) {
      ((media.PlayerListener)listener).onLevelChanged(this.value);
   }
}
