/*
 * Schedules a DNS resolution task on a synchronization context after a delay taken from a backoff
 * policy, keeping at most one resolution waiting at a time. The policy is created lazily on first
 * use and then reused, so each later call draws its next delay from the same policy.
 */
package app.keepalive;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class DnsBackoffScheduler {
    public static final Logger logger = Logger.getLogger(DnsBackoffScheduler.class.getName());
    public BackoffPolicy backoffPolicy;
    public common.ScheduledHandle pendingResolution;
    public final ScheduledRunner resolver;
    public final scheduling.SyncContext syncContext;

    public DnsBackoffScheduler(BackoffPolicyProvider provider, ScheduledRunner resolver, scheduling.SyncContext syncContext) {
        this.resolver = resolver;
        this.syncContext = syncContext;
    }

    /**
     * Must be called from inside syncContext, because checkInContext guards the unsynchronized
     * fields read and written below.
     */
    public final void scheduleBackoff(tasks.IndexedTask task) {
        this.syncContext.checkInContext();
        if (this.backoffPolicy == null) {
            this.backoffPolicy = BackoffPolicyProvider.newBackoffPolicy();
        }
        common.ScheduledHandle handle = this.pendingResolution;
        // A resolution that is still waiting to run is left alone.
        if (handle == null || ((core.ManagedTask) handle.task).cancelled || ((core.ManagedTask) handle.task).started) {
            long delayNanos = this.backoffPolicy.nextBackoffNanos();
            TimeUnit timeUnit = TimeUnit.NANOSECONDS;
            this.pendingResolution = this.syncContext.schedule(task, delayNanos, timeUnit, this.resolver);
            Level level = Level.FINE;
            Long valueOf = Long.valueOf(delayNanos);
            logger.log(level, "Scheduling DNS resolution backoff for {0}ns", valueOf);
        }
    }
}
