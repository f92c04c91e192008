/*
 * Runs playlist edits on a PlayerWrapper at an index that the SessionStub first resolves for the
 * calling controller. The two-argument run seeks to one item (kind 0) or removes it (other kinds);
 * the list-taking run inserts items (kind 1 and default) or replaces them (kind 2).
 */
package app.dispatch;

import java.util.List;

import collect.SubtitleResult;

public final class ListAction implements RowClickListener, ListTask {
   // Selects which operation this instance performs.
   public final int kind;
   public final SessionStub stub;
   public final int index;

   public ListAction(SessionStub stub, int index, int kind) {
      this.kind = kind;
      this.stub = stub;
      this.index = index;
   }

   @Override
   public void run(PlayerWrapper wrapper, ControllerInfo controller) {
      switch(this.kind) {
      case 0:
         wrapper.seekToItem(this.stub.resolveIndex(controller, wrapper, this.index));
         break;
      default:
         wrapper.removeItem(this.stub.resolveIndex(controller, wrapper, this.index));
      }

   }

   @Override
   public void run(PlayerWrapper wrapper, ControllerInfo controller, List items) {
      switch(this.kind) {
      case 1:
         wrapper.addItems(this.stub.resolveIndex(controller, wrapper, this.index), items);
         break;
      case 2:
         SessionStub sessionStub = this.stub;
         sessionStub.getClass();
         int size = items.size();
         int baseIndex = this.index;
         // A single replacement item goes straight to the inner player as a one-element list
         // replacing the range [resolved, resolved + 1). Larger or empty lists use the wrapper's
         // replaceItems, with both ends resolved separately from baseIndex and baseIndex + 1.
         if(size == 1) {
            int resolved = sessionStub.resolveIndex(controller, wrapper, baseIndex);
            media.MediaEntry item = (media.MediaEntry)items.get(0);
            wrapper.ensureReady();
            player.ExoPlayerHolder holder = wrapper.player;
            holder.getClass();
            holder.replaceItems(resolved, resolved + 1, SubtitleResult.of(item));
            break;
         }

         wrapper.replaceItems(sessionStub.resolveIndex(controller, wrapper, baseIndex), sessionStub.resolveIndex(controller, wrapper, baseIndex + 1), items);
         break;
      default:
         wrapper.addItems(this.stub.resolveIndex(controller, wrapper, this.index), items);
      }

   }
}
