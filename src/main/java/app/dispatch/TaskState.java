/*
 * Runnable that starts the supplier's future and, on completion, hands the task handle and the
 * shared started, pending and finished state to a CompletionListener. The listener is attached
 * with DirectRunner.INSTANCE as its executor.
 */
package app.dispatch;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskState implements Runnable {
   public final futures.TaskHandle handle;
   public final FutureSupplier supplier;
   public final AtomicBoolean started;
   public final PendingTask pending;
   public final AtomicBoolean finished;

   public TaskState(futures.TaskHandle handle, FutureSupplier supplier, AtomicBoolean started, PendingTask pending, AtomicBoolean finished) {
      this.handle = handle;
      this.supplier = supplier;
      this.started = started;
      this.pending = pending;
      this.finished = finished;
   }

   @Override
   public final void run() {
      futures.TaskHandle taskHandle = this.handle;
      taskHandle.getClass();
      this.supplier.run().addListener(new CompletionListener(taskHandle, this.started, this.pending, this.finished), concurrent.DirectRunner.INSTANCE);
   }
}
