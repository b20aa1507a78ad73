package com.news.exo;

import android.content.Context;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.lorrebex.api.data.bs.article.blocks.VideoEnhancement;
import com.lorsavan.utils.Logger;
import com.news.R;
import com.news.services.locator.ContextProvider;
import com.news.services.locator.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Provides access for the ExoPlayer components so that a single ExoPlayer instance is shared and
 * only a single <code>ExoPlayerSession</code> is active at a given time. When a new
 * <code>ExoPlayerSession</code> requests the player, the previously active session is released.
 */
public final class ExoPlayerBroker
{
   private final DefaultTrackSelector trackSelector;

   /**
    * Built when the class loads, so ServiceLocator must already have a ContextProvider bound
    * before instance() is first used.
    */
   private static final ExoPlayerBroker INSTANCE = new ExoPlayerBroker(ServiceLocator.bind(ContextProvider.class).getContext());

   /**
    * Saved playback positions keyed by video id. Only positive positions are stored, and missing
    * ids read as 0.
    */
   private final Map<String,Long> videoPositions =  new HashMap<>();

   public static ExoPlayerBroker instance()
   {
      return INSTANCE;
   }

   /**
    * The current player that was used by the object.
    */
   private ExoPlayer player;

   /**
    * The active session. Only a single session can be active at a given time.
    */
   private ExoPlayerSession activeSession;

   private List<VideoEnhancement> videos;

   private ExoPlayerBroker(Context ctx)
   {
      this.videos = new ArrayList<>();
      this.trackSelector = new DefaultTrackSelector(ctx);
   }

   public ExoPlayerSession createSession(Context ctx)
   {
      // Each session gets a fresh PlayerLocker bound to this broker, so all sessions share one
      // player and one track selector.
      return new ExoPlayerSession(ctx, new PlayerLocker(), trackSelector);
   }

   public Long getVideoPosition(String videoId){
      // Null or blank ids always read as 0 and are never stored.
      if (videoId == null || videoId.isBlank()) {
         return 0L;
      } else {
         return videoPositions.getOrDefault(videoId, 0L);
      }
   }

   public void setVideoPosition(String videoId, Long position){
      if(videoId == null || videoId.isBlank()) {
         Logger.d("Invalid videoId");
      } else {
         // A position of 0 or less leaves any earlier saved value in place rather than clearing
         // it.
         if(position > 0){
            videoPositions.put(videoId, position);
         }
      }
   }

   public void removeVideoPosition(String videoId){
      if(videoId == null || videoId.isBlank()){
         Logger.d("Invalid videoId");
      } else {
         videoPositions.remove(videoId);
      }
   }

   /**
    * An ended video's position is removed so it starts over next time; otherwise the current
    * position is saved. Nothing happens without an active session and player.
    */
   public void savePositionIfNotEndedOrRemove(String videoId){
      if(videoId == null || videoId.isBlank()){
         Logger.d("Invalid videoId");
      } else {
         if(activeSession != null){
            ExoPlayer player = activeSession.getPlayer() != null ? activeSession.getPlayer().getPlayer() : null;
            if (player != null){
               if (player.getPlaybackState() == Player.STATE_ENDED) {
                  Logger.d("Removing video position of: " + videoId);
                  removeVideoPosition(videoId);
               } else {
                  Logger.d("Saving position: "+ activeSession.getPosition() );
                  setVideoPosition(videoId, activeSession.getPosition());
               }
            }
         }
      }
   }

   /**
    * Requests the player for the given session. Only a single session can be active at a given
    * time. Requesting with the active session returns the same player instance. If another session
    * requests the player while a session is active, the previously active session is abandoned
    * first and the given session becomes the active one.
    *
    * @param session the session to provide a player for
    * @return the player object associated with that session
    */
   public ExoPlayer requestSession(Context ctx, ExoPlayerSession session)
   {
      Logger.i("Requesting player..");

      // If the session is already active
      if (session == activeSession)
      {
         // Re-requesting with the active session releases nothing and returns the same player.
         Logger.i("Session is already active.");
         return obtainPlayer(ctx);
      }

      if (activeSession != null)
      {
         Logger.i("Player is occupied. There's an active session detected.");
         // The previous session is released before the new one is recorded, so two sessions never
         // hold the player at once.
         abandonSession(activeSession);
         Logger.i("Player is now released from previous session.");
      }

      // Assign new session
      activeSession = session;
      Logger.i("New session created.");

      return obtainPlayer(ctx);
   }

   public void abandonSession(ExoPlayerSession session)
   {
      Logger.i("Abandoning session..");

      // Only the active session is released; passing any other session does nothing.
      if (activeSession == session)
      {
         Logger.i("Session is active.");

         // Release the session
         activeSession.release();

         // Forget the session
         activeSession = null;
      }
   }

   public ExoPlayerSession getActiveSession()
   {
      return activeSession;
   }

   public void release()
   {
      if (activeSession != null)
      {
         abandonSession(activeSession);

      }
   }

   public void reset()
   {
      release();
   }

   private ExoPlayer obtainPlayer(Context ctx)
   {
      // Created lazily on the first request and reused afterwards; abandoning a session does not
      // clear this field.
      if (player == null)
      {
         Logger.i("Creating player..");
         player = createPlayer(ctx);
      }

      return player;
   }

   private ExoPlayer createPlayer(Context ctx)
   {
      // Seek increments come from integer resources. Sharing trackSelector lets constraints set on
      // it apply to this player.
      return new ExoPlayer.Builder(ctx)
         .setSeekForwardIncrementMs(ctx.getResources().getInteger(R.integer.exoplayer_playback_fast_forward_increment_ms))
         .setSeekBackIncrementMs(ctx.getResources().getInteger(R.integer.exoplayer_playback_rewind_increment_ms))
         .setTrackSelector(trackSelector)
         .build();
   }

   public void setVideos(List<VideoEnhancement> videos) {
      // Stores the caller's list itself, not a copy, so later changes to it show here and
      // clearVideos() empties it.
      this.videos = videos;
   }

   public VideoEnhancement getNextVideo(VideoEnhancement currentVideoPromo){
      if (videos != null && !videos.isEmpty()){
         for (int i = 0; i < videos.size(); i++) {
            if (Objects.equals(currentVideoPromo.getId(), videos.get(i).getId())){
               // Wraps around, so the last video is followed by the first. Ids are compared with
               // Objects.equals, so two null ids match.
               if (i == videos.size() - 1)
                  return videos.get(0);
               else
                  return videos.get(i + 1);
            }
         }
      }

      return null;
   }

   public VideoEnhancement getPreviousVideo(VideoEnhancement currentVideoPromo){
      if (videos != null && !videos.isEmpty()){

         for (int i = 0; i < videos.size(); i++) {
            if (Objects.equals(currentVideoPromo.getId(), videos.get(i).getId())){
               // Wraps around, so the first video is preceded by the last. Returns null when the
               // current id is not in the list.
               if (i == 0)
                  return videos.get(videos.size() - 1);
               else
                  return videos.get(i - 1);
            }
         }
      }

      return null;
   }

   public void clearVideos(){
      videos.clear();
   }

   public boolean areVideosEmpty() {
      return videos.isEmpty();
   }

   /*
     This variable stores whether the vertical video carousel is muted or not.
     */
   private Boolean verticalVideoCarouselIsMuted = true;

   public Boolean getVerticalVideoCarouselIsMuted() {
      return verticalVideoCarouselIsMuted;
   }
   public void setVerticalVideoCarouselIsMuted(Boolean verticalVideoCarouselIsMuted) {
      this.verticalVideoCarouselIsMuted = verticalVideoCarouselIsMuted;
   }

   /**
    * Inner class, so every lock() goes through the broker's single-active-session rule.
    */
   public final class PlayerLocker
   {
      public ExoPlayer lock(Context ctx, ExoPlayerSession session)
      {
         return ExoPlayerBroker.this.requestSession(ctx, session);
      }
   }
}
