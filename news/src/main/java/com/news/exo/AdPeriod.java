package com.news.exo;

import com.lorsavan.utils.Logger;

/**
 * Represents a concrete ad taken from an avail (tracking event).
 */
public final class AdPeriod
{
   /**
    * Specifies whether the ad was fully seen or not. Turns to true when the ad is completed (finished) but only if the
    * ad was not skipped by user.
    */
   private boolean isSeen = false;

   /**
    * Whether the ad was skipped by the user.
    */
   private boolean wasSkipped = false;

   /**
    * The URL of the ad.
    */
   private final String url;

   /**
    * The start position of the ad.
    */
   private final long start;

   /**
    * Skip offset. How far into the ad it can be skipped, or -1 if it can't be skipped.
    */
   private final long skip;

   /**
    * The end position of the ad.
    */
   private final long end;

   /**
    * Initialize instance data members.
    *
    * @param url   the URL of the ad.
    * @param start the start position of the ad.
    * @param skip  skip offset.
    * @param end   the end position of the ad.
    */
   AdPeriod(String url, long start, long skip, long end)
   {
      this.url = url;
      this.start = start;
      this.skip = skip;
      this.end = end;
   }

   /**
    * Checks and returns true if the given position in within this ad range. That is greater than or equals to the start
    * position, and less than the end position.
    *
    * @param pos the position to check
    * @return true the given position in within the range, otherwise false
    */
   boolean inAdRange(long pos)
   {
      // Half-open range: at pos == end this returns false, so AdMap stops reporting this period
      // and the tracker sees the ad as finished.
      return pos >= start && pos < end;
   }

   /**
    * Returns the end position of the ad.
    *
    * @return the end position of the ad.
    */
   public long getEnd()
   {
      return end;
   }

   public long getStart() {
      return start;
   }

   /**
    * Checks and returns true if the ad was already fully seen or the user is within skip offset, therefore the ad
    * can be skipped.
    *
    * @param pos the position to check
    * @return true the ad can be skipped, otherwise false.
    */
   @SuppressWarnings("BooleanMethodIsAlwaysInverted")
   public boolean canSkip(long pos)
   {
      // A completed, unskipped ad stays skippable at any position, for example when seeking back
      // into it.
      if (isSeen)
      {
         return true;
      }
      else if (skip == -1)
      {
         return false;
      }

      // skip is an offset into the ad, so it is added to the start. The upper bound is inclusive
      // here, unlike inAdRange.
      return pos >= start + skip && pos <= end;
   }

   /**
    * Gets the URL link of this ad.
    *
    * @return the URL link of this ad.
    */
   String getUrl()
   {
      return url;
   }

   /**
    * Invoked when the ad was started.
    */
   void setWasStarted()
   {
      Logger.i("The ad is started. Skip flag is reset.");
      // Clearing here means a skip during an earlier playthrough does not stop a later full
      // viewing from counting as seen.
      wasSkipped = false;
   }

   /**
    * Invoked when the ad was skipped.
    */
   public void setWasSkipped()
   {
      Logger.i("The ad is skipped.");
      wasSkipped = true;
   }

   /**
    * Invoked when the ad was completed. If the ad was not skipped by user then the state of this instance is
    * changed as seen.
    */
   void setWasComplete()
   {
      // isSeen only moves from false to true; once it is set, later completions cannot revert it.
      if (!isSeen)
      {
         isSeen = !wasSkipped;

         Logger.i("The ad is fully seen: %s ", isSeen);
      }
      else
      {
         Logger.i("The ad was already fully seen.");
      }
   }

   /**
    * Gets whether the ad was fully seen. This is setup during {@link #setWasComplete()} event which happens
    * when the ad is fully played by the player. However if the ad was skipped by the user then the flag is setup
    * to false.
    *
    * @return true is the ad was fully seen, otherwise false.
    */
   public boolean isSeen()
   {
      return isSeen;
   }
}
