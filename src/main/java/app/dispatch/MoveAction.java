/*
 * Consumer that moves the playlist range from fromIndex to toIndex so that it starts at newIndex
 * on the wrapper's inner player. It calls ensureReady on the wrapper before reaching the inner
 * player.
 */
package app.dispatch;

public final class MoveAction implements util.ValueConsumer {
   public final int fromIndex;
   public final int toIndex;
   public final int newIndex;

   public MoveAction(int fromIndex, int toIndex, int newIndex) {
      this.fromIndex = fromIndex;
      this.toIndex = toIndex;
      this.newIndex = newIndex;
   }

   @Override
   public final void accept(Object target) {
      int from = this.fromIndex;
      int to = this.toIndex;
      int destination = this.newIndex;
      PlayerWrapper wrapper = (PlayerWrapper)target;
      wrapper.ensureReady();
      player.ExoPlayerHolder holder = wrapper.player;
      holder.moveItems(from, to, destination);
   }
}
