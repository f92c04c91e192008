/*
 * Pairs a long, an int and an untyped target, and its four interface methods give them different
 * roles: subtitle writing, seeking, playlist replacement and usage accounting. The constructor
 * used decides what target holds, and each method casts it without checking, so an instance must
 * be called only through the method matching its target. The third constructor discards
 * secondValue.
 */
package app.dispatch;

import java.util.HashMap;

import codec.CueEncoder;
import collect.SubtitleResult;
import util.ParsableBytes;
import util.Preconditions;

public final class LongAction implements RowClickListener, SessionTask, util.ValueConsumer, util.ListenerEvent {
   public final Object target;
   public final int intValue;
   public final long longValue;

   public LongAction(long longValue, Object target, int intValue) {
      this.target = target;
      this.intValue = intValue;
      this.longValue = longValue;
   }

   public LongAction(subtitle.SubtitleWriter writer, long longValue, int intValue) {
      this.target = writer;
      this.longValue = longValue;
      this.intValue = intValue;
   }

   public LongAction(analytics.EventInfo info, int intValue, long longValue, long secondValue) {
      this.target = info;
      this.intValue = intValue;
      this.longValue = longValue;
   }

   /**
    * Encodes the batch's cues with its duration, loads the bytes into the writer's scratch buffer,
    * and writes them as sample data. It then writes metadata for one sample of that length at the
    * computed time.
    */
   @Override
   public void accept(Object value) {
      subtitle.CueBatch batch = (subtitle.CueBatch)value;
      subtitle.SubtitleWriter writer = (subtitle.SubtitleWriter)this.target;
      Preconditions.checkNotNull(writer.settings);
      SubtitleResult cues = batch.cues;
      byte[] encoded = CueEncoder.encode(batch.duration, cues);
      ParsableBytes scratch = writer.scratch;
      scratch.getClass();
      scratch.reset(encoded.length, encoded);
      writer.output.writeData(encoded.length, scratch);
      long startTime = batch.startTime;
      long sampleTime;
      // Batches without a start time use longValue alone and require the offset to be unset
      // (Long.MAX_VALUE). Otherwise an unset offset adds startTime to longValue, so 1000 + 500
      // gives 1500, and a set offset is added to startTime instead.
      if(startTime == -9223372036854775807L) {
         Preconditions.checkState(writer.settings.offset == Long.MAX_VALUE);
         sampleTime = this.longValue;
      } else {
         long offset = writer.settings.offset;
         if(offset == Long.MAX_VALUE) {
            sampleTime = this.longValue + startTime;
         } else {
            sampleTime = startTime + offset;
         }
      }

      // The lowest bit of the sample flags is forced on whatever intValue holds.
      writer.output.writeMetadata(sampleTime, this.intValue | 1, encoded.length, 0, null);
   }

   @Override
   public void run(PlayerWrapper wrapper, ControllerInfo controller) {
      int index = ((SessionStub)this.target).resolveIndex(controller, wrapper, this.intValue);
      wrapper.seekTo(this.longValue, index);
   }

   @Override
   public Object apply(SessionImpl session, ControllerInfo controller, int sequence) {
      int index = this.intValue;
      boolean useCurrent;
      // An intValue of -1 keeps the player's current index and position; any other index is used
      // with longValue as the start position.
      if(index == -1) {
         useCurrent = true;
      } else {
         useCurrent = false;
      }

      int startIndex;
      if(useCurrent) {
         startIndex = session.playerWrapper.getCurrentIndex();
      } else {
         startIndex = index;
      }

      long startPosition;
      if(useCurrent) {
         startPosition = session.playerWrapper.getCurrentPosition();
      } else {
         startPosition = this.longValue;
      }

      collect.ResultList items = (collect.ResultList)this.target;
      return session.onSetItems(controller, items, startIndex, startPosition);
   }

   @Override
   public void invoke(Object listener) {
      analytics.UsageTracker tracker = (analytics.UsageTracker)listener;
      tracker.getClass();
      analytics.EventInfo info = (analytics.EventInfo)this.target;
      source.PeriodId periodId = info.periodId;
      // Events without a period are ignored; otherwise longValue and intValue are added to the
      // session's time and count totals, and a missing entry counts as 0.
      if(periodId != null) {
         String sessionId = tracker.sessionManager.getSessionId(info.timeline, periodId);
         HashMap timeTotals = tracker.timeTotals;
         Long stored = (Long)timeTotals.get(sessionId);
         long previousTime;
         if(stored == null) {
            previousTime = 0L;
         } else {
            previousTime = stored.longValue();
         }

         stored = (Long)tracker.countTotals.get(sessionId);
         long previousCount;
         if(stored == null) {
            previousCount = 0L;
         } else {
            previousCount = stored.longValue();
         }

         timeTotals.put(sessionId, previousTime + this.longValue);
         tracker.countTotals.put(sessionId, previousCount + (long)this.intValue);
      }
   }
}
