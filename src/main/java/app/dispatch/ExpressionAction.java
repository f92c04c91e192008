package app.dispatch;

/**
 * Session task that forwards its stored ResultList to session.onAddItems for the given controller
 * and returns that call's result; kinds 0, 1 and every other kind make the same call, and sequence
 * is not read.
 */
public final class ExpressionAction implements SessionTask {
   // Selects which operation this instance performs.
   public final int kind;
   public final collect.ResultList items;

   public ExpressionAction(int kind, collect.ResultList items) {
      this.kind = kind;
      this.items = items;
   }

   @Override
   public final Object apply(SessionImpl session, ControllerInfo controller, int sequence) {
      switch(this.kind) {
      case 0:
         return session.onAddItems(controller, this.items);
      case 1:
         return session.onAddItems(controller, this.items);
      default:
         return session.onAddItems(controller, this.items);
      }
   }
}
