/*
 * Keeps one lightbox video player per overlay media object in a map and tears players down on
 * request. getLightboxVideoPlayerEmbed first clears any player already held for the same overlay,
 * then creates, loads and records a new one. It does not add the player to a view; the player is
 * returned for the caller to place. onPause forwards to every held player, and clearEmbedsForList
 * destroys players and detaches them from their parent. The reader container must be set first, or
 * no player is made.
 */
package com.sollario.reader_sdk.component.embedding;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.widget.video.SimpleMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays videos of page overlays in a player laid over the reader.
 */
public class PSEmbeddingManager extends BaseManager implements IEmbeddingManager {

    private ViewGroup mReaderContainer;
    /**
     * Keyed through the media object's equals and hashCode; there is at most one player per key,
     * because each new embed clears the old one first.
     */
    private final Map<MediaObject, SimpleMediaPlayer> mEmbeds = new HashMap<>();

    public PSEmbeddingManager(IReaderManager readerManager) {
        super(readerManager);
    }

    @Override
    public void setReaderContainer(ViewGroup container) {
        mReaderContainer = container;
    }

    @Override
    public ViewGroup getReaderContainer() {
        return mReaderContainer;
    }

    /**
     * A player for the overlay's video, playing in lightbox mode; null when there is nothing to
     * play or nowhere to show it.
     */
    @Override
    public View getLightboxVideoPlayerEmbed(Context context, MediaObject mediaObject) {
        if (context == null || mediaObject == null || TextUtils.isEmpty(mediaObject.getTarget()) || mReaderContainer == null) {
            return null;
        }
        // Destroys and detaches an earlier player for the same overlay, so it is not orphaned when
        // put replaces its map entry.
        clearEmbedsForList(Collections.singletonList(mediaObject));
        SimpleMediaPlayer player = new SimpleMediaPlayer(context);
        player.setLightboxOnlyMode(true);
        player.loadFile(mediaObject.getTarget(), true);
        mEmbeds.put(mediaObject, player);
        return player;
    }

    @Override
    public void onPause() {
        for (SimpleMediaPlayer player : mEmbeds.values()) {
            player.onPause();
        }
    }

    @Override
    public void clearEmbedsForList(List<MediaObject> mediaObjects) {
        // Null means every embed; the key set is copied so that removing from the map inside the
        // loop does not break iteration.
        List<MediaObject> remove = mediaObjects != null ? mediaObjects : new ArrayList<>(mEmbeds.keySet());
        for (MediaObject mediaObject : remove) {
            SimpleMediaPlayer player = mEmbeds.remove(mediaObject);
            if (player != null) {
                player.onDestroy();
                // Only a player sitting in a ViewGroup is detached; a player that was never
                // attached is just destroyed and dropped.
                if (player.getParent() instanceof ViewGroup) {
                    ((ViewGroup) player.getParent()).removeView(player);
                }
            }
        }
    }
}
