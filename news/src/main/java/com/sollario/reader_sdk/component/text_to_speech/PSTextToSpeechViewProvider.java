/*
 * Wraps a PSTextToSpeechView behind ITTSViewProvider, creating the view in the constructor and
 * turning IAudioItem data into the view's paragraph-based calls. A private CallbackAdapter
 * forwards the view's button and seek events to an ITTSCallback, skipping each call when that
 * callback is null, and setTTSCallback swaps in a fresh adapter. The provider always reports no
 * audio playing and asks not to persist across page navigation.
 */
package com.sollario.reader_sdk.component.text_to_speech;

import android.content.Context;
import android.view.View;

import com.sollario.reader_sdk.component.audio.IAudioItem;

public class PSTextToSpeechViewProvider implements ITTSViewProvider {
    private final PSTextToSpeechView psTextToSpeechView;
    private CallbackAdapter callbackAdapter;

    public PSTextToSpeechViewProvider(Context context,
                                      ITTSCallback callback) {
        psTextToSpeechView = new PSTextToSpeechView(context);
        callbackAdapter = new CallbackAdapter(callback);
        psTextToSpeechView.setTextToSpeechCallback(callbackAdapter);
    }

    @Override
    public void showTTS(IAudioItem audioItem) {
        // Only TTSData items are shown; any other IAudioItem is ignored. The paragraph count sizes
        // the seek bar and the position becomes its index, so 12 paragraphs at position 3 give the
        // label 4/12. Math.toIntExact throws ArithmeticException for a position outside int range,
        // and that exception reaches the caller.
        if (psTextToSpeechView != null && audioItem instanceof TTSData) {
            TTSData ttsData = ((TTSData) audioItem);
            psTextToSpeechView.showTTS((ttsData).getParagraphs().size(), Math.toIntExact(((TTSData) audioItem).getPosition()));
        }
    }

    @Override
    public void hideTTS() {
        if(psTextToSpeechView != null){
            psTextToSpeechView.hideView();
        }
    }

    @Override
    public boolean isTTSVisible() {
        return psTextToSpeechView != null && !psTextToSpeechView.isHidden();
    }

    @Override
    public boolean isAudioPlaying() {
        return false;
    }

    @Override
    public boolean shouldPersistDuringPageNavigation() {
        return false;
    }

    @Override public void setTTSCallback(ITTSCallback callback) {
        if (psTextToSpeechView != null) {
            // The view keeps only the newest adapter, and onBackPressed reads the same field, so
            // button events and close both go to the latest callback.
            callbackAdapter = new CallbackAdapter(callback);
            psTextToSpeechView.setTextToSpeechCallback(callbackAdapter);
        }
    }

    @Override
    public void setBookMarked(boolean bookmarked) {
        if (psTextToSpeechView != null) psTextToSpeechView.setBookMarked(bookmarked);
    }

    @Override
    public View getView() {
        return psTextToSpeechView;
    }

    @Override
    public void onDestroy() {
        if (psTextToSpeechView != null) {
            psTextToSpeechView.onDestroy();
        }

    }

    @Override
    public void resetViews() {
        if (psTextToSpeechView != null) psTextToSpeechView.resetViews();
    }

    /**
     * The id is unused. Updates are dropped while the panel is hidden, and errors are printed
     * rather than reported through ReaderManager.
     */
    @Override
    public void onParagraphProgressUpdate(String id, int paragraphProgress) {
        try {
            if (psTextToSpeechView != null && !psTextToSpeechView.isHidden()) {
                psTextToSpeechView.onParagraphChange(paragraphProgress);
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    /**
     * Consumes back only while the panel is visible: it hides the panel, then tells the callback
     * it closed. Returning false lets the caller handle back normally.
     */
    @Override
    public boolean onBackPressed() {
        if (psTextToSpeechView != null && !psTextToSpeechView.isHidden()) {
            hideTTS();
            if (callbackAdapter != null) {
                callbackAdapter.onClose();
            }
            return true;
        }
        return false;
    }

    private static class CallbackAdapter implements PSTextToSpeechView.ITextToSpeechCallback {
        private ITTSCallback callback;

        public CallbackAdapter(ITTSCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClose() {
            if (callback != null) {
                callback.onClose();
            }
        }

        @Override
        public void togglePlayback(boolean doPlay) {
            if (callback != null) {
                callback.togglePlayback(doPlay);
            }
        }

        @Override
        public void onSeekBarChanged(int progress) {
            if (callback != null) {
                callback.onSeekBarChanged(progress);
            }
        }

        @Override
        public void toggleAudioClick() {
            if (callback != null) {
                callback.toggleAudioClick();
            }
        }
    }
}
