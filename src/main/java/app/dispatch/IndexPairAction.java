/*
 * Carries a from/to index pair that is either applied to a PlayerWrapper or reported to a
 * media.PlayerListener through onIndicesChanged. The constructor takes the two indices first and
 * kind last, unlike the field order.
 */
package app.dispatch;

public final class IndexPairAction implements util.ValueConsumer, util.ListenerEvent {
   // Selects which operation this instance performs.
   public final int kind;
   public final int fromIndex;
   public final int toIndex;

   public IndexPairAction(int fromIndex, int toIndex, int kind) {
      this.kind = kind;
      this.fromIndex = fromIndex;
      this.toIndex = toIndex;
   }

   @Override
   public void accept(Object target) {
      int selector = this.kind;
      PlayerWrapper wrapper;
      switch(selector) {
      case 0:
         wrapper = (PlayerWrapper)target;
         wrapper.ensureReady();
         wrapper.player.update();
         break;
      default:
         int from = this.fromIndex;
         int to = this.toIndex;
         wrapper = (PlayerWrapper)target;
         wrapper.ensureReady();
         player.ExoPlayerHolder holder = wrapper.player;
         holder.getClass();
         // Equal indices skip the move; otherwise the range [from, from + 1), which is just the
         // item at from, is moved to index to, so from 2 and to 5 moves only the item at 2.
         if(from != to) {
            holder.moveItems(from, from + 1, to);
         }
      }

   }

   @Override
   public void invoke(Object listener) {
      switch(this.kind) {
      default:
         ((media.PlayerListener)listener).onIndicesChanged(this.fromIndex, this.toIndex);
      }
   }
}
