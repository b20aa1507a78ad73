package com.sollario.reader_sdk.component.text_to_speech;

import android.content.Context;

/**
 * Creates the TTSPlayer instances, optionally through a registered custom factory. It also holds
 * the process-wide integration policy.
 */
public class TTSPlayerFactory {
    private static TTSPlayerFactory instance;
    /**
     * The factory and the policy are static, so they are shared by every instance and every
     * caller.
     */
    private static ITTSPlayerFactory customFactory;

    /**
     * This interface is to apply a {@link com.sollario.reader_sdk.component.text_to_speech.TTSPlayer customTTSPlayer} instead of the default one
     */
    public interface ITTSPlayerFactory {
        TTSPlayer createTTSPlayer(Context context);
    }

    /**
     * Client-controlled bindings that decide which live-player signals the default
     * {@link TTSPlayer} should honor during the host app's lifecycle.
     * <p>
     * Register via {@link #setIntegrationPolicy(IntegrationPolicy)}.
     */
    public interface IntegrationPolicy {
        /** Whether Reader Page Pause callback will stop the live player's audio.
         *  Default: true.
         */
        boolean stopOnReaderPause();

        /** Whether Reader Page Destroy callback  will stop the live player's audio.
         *  Default: true.
         */
        boolean stopOnReaderDestroy();

        /** Whether the player's audio focus is released on destroy.
         *  Default: true.
         */
        boolean releaseAudioFocusOnDestroy();

        /** Additional work to perform whenever the Reader Page pauses.
         *  Default: no-op.
         */
        void onReaderPauseHook(TTSPlayer ttsPlayer, ITTSCallback readerActivity);
    }

    private enum DefaultIntegrationPolicy implements IntegrationPolicy {
        INSTANCE;

        @Override public boolean stopOnReaderPause()      { return true; }
        @Override public boolean stopOnReaderDestroy()    { return true; }
        @Override public boolean releaseAudioFocusOnDestroy() { return true; }
        @Override public void onReaderPauseHook(TTSPlayer ttsPlayer, ITTSCallback readerActivity) { /* no-op */ }
    }

    private static IntegrationPolicy integrationPolicy;

    /**
     * Lazy singleton. Only creating it is synchronized; the static setters are not.
     */
    public static synchronized TTSPlayerFactory getInstance() {
        if (instance == null) {
            instance = new TTSPlayerFactory();
        }
        return instance;
    }

    public static void setCustomFactory(ITTSPlayerFactory factory) {
        customFactory = factory;
    }

    public static boolean hasCustomFactory() {
        return customFactory != null;
    }

    public static void setIntegrationPolicy(IntegrationPolicy policy) {
        // Passing null restores the defaults returned by getIntegrationPolicy.
        integrationPolicy = policy;
    }

    public static IntegrationPolicy getIntegrationPolicy() {
        // Never returns null: without a registered policy, every answer is true and the pause hook
        // does nothing.
        return integrationPolicy != null ? integrationPolicy : DefaultIntegrationPolicy.INSTANCE;
    }

    public TTSPlayer createTTSPlayer(Context context) {
        if (customFactory != null) {
            try {
                // A custom factory that throws or returns null is ignored without any report, and
                // the default player is built instead.
                TTSPlayer customPlayer = customFactory.createTTSPlayer(context);
                if (customPlayer != null) return customPlayer;
            } catch (Throwable ignored) {
            }
        }

        return new TTSPlayer(context);
    }
}
