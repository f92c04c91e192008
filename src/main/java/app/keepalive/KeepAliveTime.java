/*
 * Checks a keepalive duration once at construction and keeps it in an AtomicLong, so it can be
 * read and replaced across threads without locking.
 */
package app.keepalive;

import checks.Logger2;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

/** Holds the keepalive time in nanoseconds. */
public final class KeepAliveTime {

  public static final Logger logger = Logger.getLogger(KeepAliveTime.class.getName());
  public final String description;
  public final AtomicLong keepAliveNanos = new AtomicLong();

  public KeepAliveTime(long value) {
    this.description = "keepalive time nanos";
    // The condition is value > 0, so 0 fails the check as well as negatives.
    Logger2.require("value must be positive", value > 0);
    keepAliveNanos.set(value);
  }
}
