/*
 * Records, for each key carried by a kind-1 message, the smallest time seen for it, in a map
 * sorted by key. The constructor passes this object to PlayerUtil.createHandler, and messages
 * handled here arrive through handleMessage. Once closed is set, every message is consumed and
 * ignored.
 */
package app.timeline;

import android.os.Handler;
import android.os.Message;

import java.util.TreeMap;

import loader.DataLoader;
import queue.EventQueue;
import source.TrackerConfig;
import timing.TimeSource;
import util.PlayerUtil;

/** Keeps, for each key posted in a {@link TimedEvent} message, the earliest time seen. */
public final class TimestampTracker implements Handler.Callback {
	public final EventQueue queue;
	public final TimeSource clock;
	public final TreeMap<Long, Long> timestamps;
	public final Handler handler;

	public TrackerConfig config;
	public boolean active;
	public boolean ready;
	public boolean closed;
	public final DataLoader loader;

	public TimestampTracker(TrackerConfig config, TimeSource clock, EventQueue queue) {
		this.config = config;
		this.clock = clock;
		this.queue = queue;

		timestamps = new TreeMap<>();
		handler = PlayerUtil.createHandler(this);
		loader = new DataLoader(1);
	}

	@Override
	public final boolean handleMessage(Message message) {
		// Once closed, messages still count as handled (true), so the Handler does nothing more
		// with them.
		if (closed) {
			return true;
		}
		switch (message.what) {
			case 1:
				TimedEvent event = (TimedEvent) message.obj;
				long timeToPreloadUs = event.time;
				long mediaTimeTargetUs = event.key;
				// A time is stored when the key is new or the time is earlier than the stored one.
				// With 300 stored for key 5, an event with time 200 replaces it, while one with
				// 400 leaves it alone. An equal time changes nothing.
				Long startTimeUs = timestamps.get(mediaTimeTargetUs);
				if (startTimeUs == null) {
					timestamps.put(mediaTimeTargetUs, timeToPreloadUs);
				} else if (startTimeUs > timeToPreloadUs) {
					timestamps.put(mediaTimeTargetUs, timeToPreloadUs);
				}
				return true;

			default:
				// Returning false lets the Handler's own handleMessage deal with other message
				// kinds.
				return false;
		}
	}
}
