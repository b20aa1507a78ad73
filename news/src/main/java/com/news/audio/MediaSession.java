/*
 * Connects system media controls to MediaPlayerWrapper through a MediaSessionCompat. initialize
 * creates and activates the session, forwards play, pause, stop and seek to the player, then
 * starts a metadata load. update fetches the track's artwork with Glide and, once the bitmap
 * arrives, publishes title, byline and artwork as session metadata. release frees the session and
 * nulls it; isInitialized reports this, and updateMetaData checks it so that artwork arriving
 * after release is dropped.
 */
package com.news.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * MediaSession with information about session playback.
 */
final class MediaSession {

    @Nullable
    private MediaSessionCompat session;

    boolean isInitialized() {
        return session != null;
    }

    /**
     * Creates and activates the media session, routes transport controls to the player and loads metadata.
     */
    void initialize(@NonNull final Context context, @NonNull final MediaPlayerWrapper player,
                    @NonNull final StoryAudioTrack storyAudioTrack) {
        session = new MediaSessionCompat(context, "AudioPlayer");
        session.setActive(true);
        session.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        session.setCallback(
                new MediaSessionCompat.Callback() {
                    @Override
                    public void onPlay() {
                        // resume either re-prepares a stopped player or seeks to the saved
                        // position and starts.
                        player.resume();
                    }

                    @Override
                    public void onPause() {
                        player.pause();
                    }

                    @Override
                    public void onStop() {
                        player.stop();
                    }

                    @Override
                    public void onSeekTo(long position) {
                        // The position is in milliseconds and narrowed to int, which is exact
                        // below about 24.8 days.
                        player.seekTo((int) position);
                    }
                });
        update(context, storyAudioTrack);
    }

    void release() {
        if (session != null) {
            session.release();
            session = null;
        }
    }

    /**
     * A null track loads nothing and leaves existing metadata as it is; metadata is set only in
     * onResourceReady, so nothing is published until the artwork bitmap loads.
     */
    void update(@NonNull final Context context, @Nullable final StoryAudioTrack storyAudioTrack) {
        if (storyAudioTrack != null) {
            Glide.with(context)
                    .asBitmap().load(storyAudioTrack.getPlayerArtworkUrl())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            updateMetaData(storyAudioTrack.getTitle(), storyAudioTrack.getByline(), resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }

    /**
     * The third argument is the loaded bitmap; nothing is set if the session was already released.
     */
    private void updateMetaData(@NonNull final String storyTitle, @NonNull final String byline,
                                @NonNull final Bitmap artwork) {
        if (session == null) {
            return;
        }
        session.setMetadata(new MediaMetadataCompat.Builder()
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, artwork)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, byline)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, storyTitle)
                .build());
    }

    /**
     * Null before initialize and after release.
     */
    @Nullable
    MediaSessionCompat getSession() {
        return session;
    }
}
