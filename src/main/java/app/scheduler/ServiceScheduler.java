/*
 * Runs two phases over services looked up by type in a TaskState registry. bootstrap() calls every
 * Bootstrapper synchronously on the caller's thread. runStart() starts every TaskHolder.
 * scheduleStart() returns at once after launching a new thread.
 */
package app.scheduler;

import X9.Checks;

import j7.TaskState;

import java.util.Iterator;

import app.listeners.ActionRunnable;

public final class ServiceScheduler {

    private final TaskState services;

    public ServiceScheduler(TaskState services) {
        super();
        Checks.checkNotNull(services, "services");
        this.services = services;
    }

    // Static accessor for the start routine.
    public static void runStart(ServiceScheduler scheduler) {
        startServices(scheduler);
    }

    private static final void startServices(ServiceScheduler this$0) {
        Checks.checkNotNull(this$0, "this$0");
        // Holders start in the order the registry's collection iterates; if one start() throws,
        // the remaining holders are not started.
        final Iterator iterator = this$0.services.getAllServices(TaskHolder.class).iterator();
        while (iterator.hasNext()) {
            ((TaskHolder) iterator.next()).start();
        }
    }

    public final void bootstrap() {
        final Iterator iterator = this.services.getAllServices(Bootstrapper.class).iterator();
        while (iterator.hasNext()) {
            ((Bootstrapper) iterator.next()).bootstrap();
        }
    }

    public final void scheduleStart() {
        // Each call creates and starts another thread, so repeated calls are not merged.
        new Thread(new ActionRunnable(19, this)).start();
    }
}
