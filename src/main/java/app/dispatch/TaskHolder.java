/*
 * Runnable bound to a session and a controller, with kind selecting the work. Kind 0 sends a
 * pending notification to the controller directly; every other kind wraps a player, session or
 * controller operation and queues it on the session stub, passing Integer.MIN_VALUE and a
 * kind-specific code.
 */
package app.dispatch;

import app.timeline.PlayerOp;
import handlers.ControllerOp;

public final class TaskHolder implements Runnable {
   // Selects which operation this instance performs.
   public final int kind;
   public final SessionImpl session;
   public final ControllerInfo controller;

   public TaskHolder(SessionImpl session, ControllerInfo controller, int kind) {
      this.kind = kind;
      this.session = session;
      this.controller = controller;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0: {
         SessionImpl current = this.session;
         // A released session does nothing. The pending flag is cleared only when notifyController
         // reports success, so a failed attempt leaves it set for a later run, and controllers for
         // which shouldSkip holds return early without touching it.
         if(!current.isReleased()) {
            if(current.pendingNotification) {
               ControllerInfo target = this.controller;
               if(SessionImpl.shouldSkip(target)) {
                  return;
               }

               if(current.notifyController(target)) {
                  current.pendingNotification = false;
               }
            }

            current.callback.getClass();
         }
         break;
      }
      case 1:
         this.session.stub.queueTask(this.controller, Integer.MIN_VALUE, 7, SessionStub.wrap(new PlayerOp(23)));
         break;
      case 2:
         this.session.stub.queueTask(this.controller, Integer.MIN_VALUE, 12, SessionStub.wrap(new PlayerOp(26)));
         break;
      case 3:
         this.session.stub.queueTask(this.controller, Integer.MIN_VALUE, 11, SessionStub.wrap(new PlayerOp(21)));
         break;
      case 4:
         this.session.stub.queueTask(this.controller, Integer.MIN_VALUE, 3, SessionStub.wrap(new SessionOp(3)));
         break;
      case 5:
         this.session.stub.queueTask(this.controller, Integer.MIN_VALUE, 1, SessionStub.wrap(new PlayerOp(18)));
         break;
      // Kinds 6 and 7 queue the same controller operation, built from the stub and controller
      // themselves, just as kinds 5 and 8 share code 1 with PlayerOp(18).
      case 6: {
         SessionStub stub = this.session.stub;
         ControllerInfo target = this.controller;
         stub.getClass();
         stub.queueTask(target, Integer.MIN_VALUE, 1, SessionStub.wrap(new ControllerOp(4, stub, target)));
         break;
      }
      case 7: {
         SessionStub stub = this.session.stub;
         ControllerInfo target = this.controller;
         stub.getClass();
         stub.queueTask(target, Integer.MIN_VALUE, 1, SessionStub.wrap(new ControllerOp(4, stub, target)));
         break;
      }
      case 8:
         this.session.stub.queueTask(this.controller, Integer.MIN_VALUE, 1, SessionStub.wrap(new PlayerOp(18)));
         break;
      default:
         this.session.stub.queueTask(this.controller, Integer.MIN_VALUE, 9, SessionStub.wrap(new PlayerOp(27)));
      }

   }
}
