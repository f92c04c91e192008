/*
 * Static helper whose toTrackGroup turns an empty list into the shared empty ResultList. The class
 * initialiser sets EMPTY_FLAGS to 0 and calls Utils.toKey for each value from 0 through 8.
 */
package app.dispatch;

import java.util.List;

import collect.SubtitleResult;
import util.Utils;

public abstract class Tracks {
   public static final int EMPTY_FLAGS;

   static {
      EMPTY_FLAGS = 0;
      Utils.toKey(0);
      Utils.toKey(1);
      Utils.toKey(2);
      Utils.toKey(3);
      Utils.toKey(4);
      Utils.toKey(5);
      Utils.toKey(6);
      Utils.toKey(7);
      Utils.toKey(8);
   }

   public static collect.ResultList toTrackGroup(List items) {
      // An empty input returns ResultList.EMPTY without building anything.
      if(items.isEmpty()) {
         collect.ResultIterator iterator = SubtitleResult.EMPTY_ITERATOR;
         return collect.ResultList.EMPTY;
      }
      // Non-empty lists always fail the element cast.
      if(items.size() > 0) {
         items.get(0).getClass();
         throw new ClassCastException();
      }
      collect.ResultBuilder builder = SubtitleResult.builder();
      if(items.size() > 0) {
         items.get(0).getClass();
         throw new ClassCastException();
      }
      return builder.build();
   }
}
