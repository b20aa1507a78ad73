/*
 * Holds one MediaSessionCompat that exists from initialize until release. initialize creates and
 * activates it, sends play, pause, stop and seek to the player, and sets the metadata. update
 * replaces the metadata later, but does nothing before initialize or after release. isInitialized
 * lets callers create the session only once.
 */
package com.lorsavan.audio;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * MediaSession with information about the playing episode.
 */
final class MediaSession {

    /**
     * Null before initialize and after release.
     */
    @Nullable
    private MediaSessionCompat session;

    boolean isInitialized() {
        return session != null;
    }

    /**
     * Creates and activates the media session, routes transport controls to the player and sets the metadata.
     */
    void initialize(@NonNull final Context context, @NonNull final MediaPlayerWrapper player,
                    @Nullable final Album album, @NonNull final Track track) {
        session = new MediaSessionCompat(context, "PodcastPlayer");
        session.setActive(true);
        session.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        session.setCallback(
                new MediaSessionCompat.Callback() {
                    @Override
                    public void onPlay() {
                        // Play maps to resume, so a paused track continues from its saved position
                        // and a stopped one is prepared again.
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
                        // The position arrives as a long and is narrowed to int for the player's
                        // seekTo.
                        player.seekTo((int) position);
                    }
                });
        update(context, album, track);
    }

    void release() {
        if (session != null) {
            session.release();
            // Clearing the field makes isInitialized false, so a later start builds a fresh
            // session.
            session = null;
        }
    }

    void update(@NonNull final Context context, @Nullable final Album album, @Nullable final Track track) {
        // Without a session or a track nothing is set. A null album leaves the album title and art
        // uri null.
        if (session != null && track != null) {
            session.setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.getTitle())
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album != null ? album.getTitle() : null)
                    .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, album != null ? album.getImageUrl() : null)
                    .build());
        }
    }

    @Nullable
    MediaSessionCompat getSession() {
        return session;
    }
}
