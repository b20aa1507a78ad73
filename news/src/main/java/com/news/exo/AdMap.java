package com.news.exo;

import com.lorrebex.api.data.ads.TrackingResponse;
import com.lorsavan.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a list of ads.
 */
public final class AdMap
{
   /**
    * The parameter name used to identify ad's click through URL.
    */
   private static final String CLICK_THROUGH = "clickThrough";

   /**
    * Ads list.
    */
   private final List<AdPeriod> periods = new ArrayList<>();

   /**
    * Constructs an ad map.
    *
    * @param list an array with avails (tracking events) that describes all the ads.
    */
   public AdMap(List<TrackingResponse.Avail> list)
   {
      // Periods are built once here. getAds() hands out this same live list, so changes made to it
      // also affect getPeriod().
      process(list);
      Logger.i("Ad map was created.");
   }

   /**
    * Creates an ad period using the given ad information.
    *
    * @param ad the information about the ad
    * @return an ad period instance
    */
   private static AdPeriod createPeriod(TrackingResponse.Ad ad)
   {
      // A null start or duration counts as 0. The end is start plus duration, so both ends are
      // absolute positions.
      long start = Helper.sec2mils(getValue(ad.getStartTimeInSeconds()));
      long end = start + Helper.sec2mils(getValue(ad.getDurationInSeconds()));
      // Kept exactly as string2duration returns it; AdPeriod treats -1 as not skippable.
      long skip = Helper.string2duration(ad.getSkipOffset());

      Logger.d("Ad is added: start at %ds, duration is %ds, skippable after %ds", start / 1000, (end - start) / 1000, skip / 1000);

      String clickThroughUrl = null;
      List<TrackingResponse.TrackingEvent> events = ad.getTrackingEvents();

      if (events != null)
      {
         // If several events are click-through, the last one with a non-empty URL list wins, and
         // only its first beacon URL is kept.
         for (TrackingResponse.TrackingEvent event : events)
         {
            String eventType = event.getEventType();
            List<String> beaconUrls = event.getBeaconUrls();

            if (eventType != null)
            {
               if (eventType.equalsIgnoreCase(CLICK_THROUGH))
               {
                  if (beaconUrls != null)
                  {
                     if (beaconUrls.size() > 0)
                     {
                        clickThroughUrl = beaconUrls.get(0);
                     }
                  }
               }
            }
         }
      }

      // The URL stays null when no click-through event carries a URL.
      return new AdPeriod(clickThroughUrl, start, skip, end);
   }

   /**
    * Processes the given list of avails and fills in an internal list of ad periods.
    * Each ad period is a period of time calculated using the ad's start time and duration.
    *
    * @param list an array with avails (tracking events) that describes all the ads.
    */
   private void process(List<TrackingResponse.Avail> list)
   {
      // A null or empty list leaves the map with no periods, so getPeriod() always returns null.
      if (list != null && list.size() > 0)
      {
         for (TrackingResponse.Avail avail : list)
         {
            List<TrackingResponse.Ad> ads = avail.getAds();

            if (ads != null)
            {
               for (TrackingResponse.Ad ad : ads)
               {
                  periods.add(createPeriod(ad));
               }
            }
         }
      }
   }

   /**
    * Gets the value wrapped by a float object. If the value is null then 0 is returned. Otherwise the primitive value
    * is returned.
    *
    * @param value a float object to fetch the value from
    * @return the float value
    */
   private static float getValue(Float value)
   {
      return value == null ? 0f : value;
   }

   /**
    * Gets the corresponding ad period of time the player is currently in. If there's no period found (therefore the player
    * is not currently under ad period) then null is returned.
    *
    * @param pos the current position
    * @return an ad period instance
    */
   public AdPeriod getPeriod(long pos)
   {
      // Linear scan in insertion order; if periods overlap, the one added first is returned.
      for (AdPeriod period : periods)
      {
         if (period.inAdRange(pos))
         {
            return period;
         }
      }

      return null;
   }

   /**
    * Gets the list of ad periods.
    *
    * @return the list of ad periods
    */
   public List<AdPeriod> getAds()
   {
      return periods;
   }
}
