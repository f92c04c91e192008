/*
 * Session task that wraps its single MediaEntry into a one-element list with SubtitleResult.of and
 * passes it to session.onAddItems for the controller, returning that result. Every kind makes the
 * same call, and sequence is not read.
 */
package app.dispatch;

import collect.SubtitleResult;

public final class MediaItemAction implements SessionTask {
   // Selects which operation this instance performs.
   public final int kind;
   public final media.MediaEntry item;

   public MediaItemAction(media.MediaEntry item, int kind) {
      this.kind = kind;
      this.item = item;
   }

   @Override
   public final Object apply(SessionImpl session, ControllerInfo controller, int sequence) {
      switch(this.kind) {
      case 0:
         return session.onAddItems(controller, SubtitleResult.of(this.item));
      case 1:
         return session.onAddItems(controller, SubtitleResult.of(this.item));
      default:
         return session.onAddItems(controller, SubtitleResult.of(this.item));
      }
   }
}
