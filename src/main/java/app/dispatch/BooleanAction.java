/*
 * Carries one boolean and an integer kind, and either applies the boolean to a PlayerWrapper
 * (accept) or reports it to a media.PlayerListener (invoke). Both methods cast their argument
 * without checking, so callers must pass the matching type.
 */
package app.dispatch;

public final class BooleanAction implements util.ValueConsumer, util.ListenerEvent {
   // Selects which operation this instance performs.
   public final int kind;
   public final boolean value;

   public BooleanAction(int kind, boolean value) {
      this.kind = kind;
      this.value = value;
   }

   @Override
   public void accept(Object target) {
      switch(this.kind) {
      case 0: {
         boolean enabled = this.value;
         PlayerWrapper wrapper = (PlayerWrapper)target;
         wrapper.ensureReady();
         wrapper.player.setFlag(enabled);
         break;
      }
      case 1: {
         PlayerWrapper wrapper = (PlayerWrapper)target;
         wrapper.ensureReady();
         wrapper.player.update();
         break;
      }
      // Every kind other than 0 and 1 goes through the wrapper's setEnabled and makes no explicit
      // ensureReady call of its own.
      default: {
         PlayerWrapper wrapper = (PlayerWrapper)target;
         wrapper.setEnabled(this.value);
      }
      }

   }

   @Override
   public void invoke(Object listener) {
      switch(this.kind) {
      case 3:
         ((media.PlayerListener)listener).onFlagChanged(this.value);
         break;
      default:
         ((media.PlayerListener)listener).onEnabledChanged(this.value);
      }

   }
}
