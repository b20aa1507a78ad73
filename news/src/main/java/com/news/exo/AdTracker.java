package com.news.exo;

import android.os.Handler;

import com.lorsavan.utils.Logger;

/**
 * Uses a handler to track the progress of the player during ads. When an ad is reached the listener is informed
 * that the ad is starting, when it can be skipped, about its progress and when it is finished.
 * <p>
 * Tracking begins with <code>start</code>, can be paused with <code>pause</code> and resumed with
 * <code>resume</code>. A new listener can be set by calling <code>setListener(ExoPlayerSessionListener)</code>,
 * which is informed about the current ad state right away.
 */
public final class AdTracker implements Runnable
{
   /**
    * The handler used to track ads in short time frames.
    */
   private final Handler handler = new Handler();

   /**
    * Indicates the tracker was started properly otherwise 'resume' won't have any effect.
    */
   private boolean isStarted = false;

   /**
    * Indicates the tracker is canceled or not used.
    */
   private boolean isCanceled = true;

   /**
    * Indicates we're in the middle of an ad.
    */
   private boolean isPlayingAd = false;

   /**
    * Indicates the ad can be skipped.
    */
   private boolean canSkip = false;

   /**
    * Keeps the current ad.
    */
   private AdPeriod current;

   /**
    * The player session used to track ads.
    */
   private ExoPlayerSession session;

   /**
    * The listener to dispatch events to.
    */
   private ExoPlayerSession.ExoPlayerSessionListener listener;

   /**
    * The ad map, consisted from ad periods.
    */
   private AdMap map;

   /**
    * Executes the next step running the handler every 500ms until the tracker
    * canceled.
    */
   @Override
   public void run()
   {
      // After pause() sets isCanceled, the already posted callback runs once more and then stops
      // rescheduling itself.
      if (!isCanceled)
      {
         // session and map must already be set by start(); resume() only calls run() after
         // start(), which ensures this.
         process(session.getPosition());
         // Polls every 500 ms. The Handler belongs to the constructing thread's looper, so every
         // step runs on that thread.
         handler.postDelayed(this, 500);
      }
   }

   /**
    * Processes the given position and triggers ad-related events accordingly.
    *
    * @param pos the position to process
    */
   private void process(long pos)
   {
      // Obtain the ad period instance for the given position (or null if not in ad)
      AdPeriod period = map.getPeriod(pos);

      // If there's an ad
      if (period != null)
      {
         // If a different ad follows the current one directly, finish the current one first
         if (isPlayingAd && period != current)
         {
            current.setWasComplete();
            listener.onAdFinished(session, current);
            isPlayingAd = false;
         }

         // If we're not already in an ad
         if (!isPlayingAd)
         {
            // Indicate we're not yet skipped
            period.setWasStarted();

            // Notify listeners and update UI
            listener.onAdStarting(session, period);

            // Indicate last skip state
            canSkip = false;

            // Indicate we're in ad
            isPlayingAd = true;

            // Assign new current ad
            current = period;
         }

         // If the ad is skippable
         if (!canSkip && period.canSkip(pos))
         {
            // Bingo, inform the listener (consumer) about
            // that so maybe the consumer can update its UI.
            listener.canSkipAd(session, period);

            // Reflect skip state within the ad
            canSkip = true;
         }

         // Dispatch the progress of the ad
         listener.onAdProgress(period, (pos - period.getStart()), (period.getEnd() - period.getStart()));
      }
      else
      {
         // If we are in an ad.
         if (isPlayingAd)
         {
            // Inform the current ad that it was fully finished
            current.setWasComplete();

            // Tell the listener that we are finished
            listener.onAdFinished(session, current);

            // Turn back the skip offset state
            canSkip = false;

            // Forget from the ad
            current = null;
         }

         // Indicate that we're not in ad
         isPlayingAd = false;
      }
   }

   /**
    * Starts the ad tracking.
    *
    * @param session  the player session.
    * @param listener the listener.
    * @param map      the ad map.
    */
   public void start(ExoPlayerSession session, ExoPlayerSession.ExoPlayerSessionListener listener, AdMap map)
   {
      Logger.d("Starting..");

      this.session = session;
      this.listener = listener;
      // All three must be assigned before resume(), because the first run() happens synchronously
      // inside it.
      this.map = map;

      // Indicate we're successfully started
      this.isStarted = true;

      // Run the progress tracker
      resume();
   }

   /**
    * Sets a new listener to receive new events.
    *
    * @param listener the listener.
    */
   public void setListener(ExoPlayerSession.ExoPlayerSessionListener listener)
   {
      // A listener attached mid-ad gets the current state replayed at once: the start event first,
      // then skip availability.
      this.listener = listener;

      if (isPlayingAd)
      {
         this.listener.onAdStarting(session, current);
      }

      // canSkip is only true while isPlayingAd is true, so current is non-null here.
      if (canSkip)
      {
         this.listener.canSkipAd(session, current);
      }
   }

   /**
    * Resumes a paused ad tracker, if it was started.
    */
   public void resume()
   {
      // Calling resume() before start(), or while already running, does nothing.
      if (isStarted && isCanceled)
      {
         isCanceled = false;
         run();
      }
   }

   /**
    * Causes the ad tracker to be paused and cause the listener to be notified that we're no more in ad.
    */
   public void pause()
   {
      // Pausing mid-ad reports onAdFinished but does not call setWasComplete, so the ad is not
      // marked seen. On resume the same ad is reported as starting again.
      Logger.d("Canceled.");

      // Check if we're in ad
      if (isPlayingAd)
      {
         // Notify the listener about that
         listener.onAdFinished(session, current);

         // Reset skip state
         canSkip = false;

         // Forgot about current ad
         current = null;
      }

      // Indicate we're canceled
      this.isCanceled = true;

      // Reset skip state
      this.canSkip = false;

      // Indicate not in ad anymore
      this.isPlayingAd = false;
   }
}
