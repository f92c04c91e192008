/*
 * Holds a kind, an untyped target and a flag, and uses them three ways: as a player consumer that
 * sets output attributes, as a session task that replaces the playlist, and as a success listener
 * that stores the flag in shared preferences under "proxy_retention". What target must hold
 * depends on the method called: OutputAttributes for accept, a MediaEntry or ResultList for apply,
 * and a Context for onSuccess.
 */
package app.dispatch;

import android.content.Context;

import com.google.android.gms.internal.measurement.Z1_2;

import collect.SubtitleResult;

public final class FlaggedAction implements SessionTask, util.ValueConsumer, async.SuccessListener {
   // Selects which operation this instance performs.
   public final int kind;
   public final Object target;
   public final boolean flag;

   public FlaggedAction(int kind, Object target, boolean flag) {
      this.kind = kind;
      this.target = target;
      this.flag = flag;
   }

   @Override
   public void accept(Object value) {
      media.OutputAttributes attributes = (media.OutputAttributes)this.target;
      boolean enabled = this.flag;
      ((PlayerWrapper)value).player.setAttributes(attributes, enabled);
   }

   @Override
   public Object apply(SessionImpl session, ControllerInfo controller, int sequence) {
      // Kind 0 wraps a single MediaEntry into a one-element list, while other kinds cast target
      // straight to a ResultList. In both, a true flag passes index -1 and the constant position
      // instead of the player's current index and position.
      switch(this.kind) {
      case 0:
         collect.ResultList items = SubtitleResult.of((media.MediaEntry)this.target);
         boolean reset = this.flag;
         int startIndex;
         if(reset) {
            startIndex = -1;
         } else {
            startIndex = session.playerWrapper.getCurrentIndex();
         }

         long startPosition;
         if(reset) {
            startPosition = -9223372036854775807L;
         } else {
            startPosition = session.playerWrapper.getCurrentPosition();
         }

         return session.onSetItems(controller, items, startIndex, startPosition);
      default:
         boolean resetAll = this.flag;
         int firstIndex;
         if(resetAll) {
            firstIndex = -1;
         } else {
            firstIndex = session.playerWrapper.getCurrentIndex();
         }

         long firstPosition;
         if(resetAll) {
            firstPosition = -9223372036854775807L;
         } else {
            firstPosition = session.playerWrapper.getCurrentPosition();
         }

         return session.onSetItems(controller, (collect.ResultList)this.target, firstIndex, firstPosition);
      }
   }

   @Override
   public void onSuccess(Object result) {
      Context context = (Context)this.target;
      Z1_2.q(context).edit().putBoolean("proxy_retention", this.flag).apply();
   }
}
