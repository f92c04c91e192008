/*
 * Future supplier that has the session, held through the handle's weak reference, handle the
 * controller if the session still exists, and returns an already completed empty future either
 * way. The params argument is not stored.
 */
package app.dispatch;

import java.lang.ref.WeakReference;

public final class TaskWrapper implements FutureSupplier {
   public final futures.TaskHandle handle;
   public final ControllerInfo controller;

   public TaskWrapper(futures.TaskHandle handle, ControllerInfo controller, media.TaskParams params) {
      this.handle = handle;
      this.controller = controller;
   }

   @Override
   public final concurrent.ResultFuture run() {
      SessionImpl session = (SessionImpl)((WeakReference)this.handle.sessionRef).get();
      if(session != null) {
         session.handleController(this.controller);
      }

      return concurrent.CompletedFuture.EMPTY;
   }
}
