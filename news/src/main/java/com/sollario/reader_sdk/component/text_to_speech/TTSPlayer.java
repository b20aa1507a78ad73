/*
 * Reads text aloud one paragraph at a time: each paragraph of a queued TTSData item is synthesized
 * into a wav file in the app cache and then played through a MediaPlayer. speakTTS picks the
 * current item, and mediaControl builds the file name from the item id and paragraph index, then
 * either plays a cached file or synthesizes a new one. The loop runs synthesis onDone, then
 * playFile, then prepareAsync and onPrepared start, then onCompletion and onTTSDone, which bumps
 * the index and calls mediaControl again or reports the page as read. mCurrentId, mPlayValue,
 * mCurrentMediaFile, mIsPlaying and wasStopped are shared by all these steps. Nothing plays until
 * onInit reports success.
 */
package com.sollario.reader_sdk.component.text_to_speech;

import android.content.Context;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.util.Log;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.audio.IAudioInterface;
import com.sollario.reader_sdk.component.audio.IAudioItem;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.util.PSUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TTSPlayer implements TextToSpeech.OnInitListener, IAudioInterface {
    protected static final String TAG = "PS_CustomTTSTalker";

    /**
     * Set to null only by stopTTS(id, true). After that, calls that use it without a null check
     * throw, and their catch blocks report the error.
     */
    protected MediaPlayer mMediaPlayer;
    protected TextToSpeech mTextToSpeech;

    /**
     * Gates speakTTS, stopTTS(id, isKill), mediaControl and onTTSDone. onInit sets it and a kill
     * clears it.
     */
    protected boolean mTTSOk = false;
    /**
     * Tracks whether playback is wanted, not the MediaPlayer's own state. onTTSDone advances
     * automatically only while it is true.
     */
    protected boolean mIsPlaying = false;
    /**
     * Zero-based index of the paragraph being read in the current item. It is part of the cached
     * file name, so each paragraph has its own file.
     */
    protected int mPlayValue = 0;
    /**
     * Starts as "" so the first speakTTS call counts as a new id. reset and removeItem set it to
     * null.
     */
    protected String mCurrentId = "";
    /**
     * Absolute path of the loaded wav. mediaControl compares against it to choose between resuming
     * and loading a new file.
     */
    protected String mCurrentMediaFile;
    protected String mAudioDir;

    // TTS data by id, and the order of ids in the queue
    protected HashMap<String, TTSData> mTTSArchive;
    /**
     * addItem removes an id before inserting it, so each id appears at most once.
     */
    protected ArrayList<String> mTTSOrder;

    /**
     * A MediaPlayer that has been stopped must be prepared again before start, so while this is
     * true mediaControl reloads through playFile instead of calling start.
     */
    protected boolean wasStopped = false;

    /**
     * onParagraphChange receives the item id and the zero-based paragraph index.
     * onPageReadComplete(true) is sent after the last paragraph finishes.
     */
    public interface TTSPlayerCallback {
        void onParagraphChange(String id, int count);

        void onPageReadComplete(boolean complete);
    }

    protected TTSPlayerCallback ttsPlayerCallback;

    /**
     * Any failure is reported through ReaderManager, and every field assigned after the failing
     * step stays null.
     */
    public TTSPlayer(Context context) {
        try {
            // onInit arrives asynchronously. Until it reports success, mTTSOk stays false and
            // speakTTS only shows a toast. The language is set there, once the engine is ready.
            mTextToSpeech = new TextToSpeech(context, this);
            // onDone ignores the utterance id and plays whatever mCurrentMediaFile holds when the
            // callback arrives.
            mTextToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                    // TTS started speaking
                    if (PSUtils.isDebug())
                        Log.d(TAG, "TTS onStart: " + utteranceId);
                }

                @Override
                public void onDone(String utteranceId) {
                    // Synthesis finished, play the generated file
                    playFile();
                }

                @Override
                public void onError(String utteranceId) {
                    if (PSUtils.isDebug())
                        Log.e(TAG, "TTS onError: " + utteranceId);
                }

                @Override
                public void onStop(String utteranceId, boolean interrupted) {
                    if (PSUtils.isDebug())
                        Log.e(TAG, "TTS onStop: " + utteranceId + " & interrupted: " + interrupted);
                }
            });

            // The path ends with a slash. synthesize also recreates the parent directory if it is
            // missing, so a failed mkdirs here is recovered later.
            mAudioDir = context.getApplicationContext().getCacheDir() + "/audio/";
            File fileMaker = new File(mAudioDir);
            fileMaker.mkdirs();
            mMediaPlayer = new MediaPlayer();
            // playFile uses prepareAsync, so start can only happen here, once preparation
            // finishes.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                }
            });
            // The end of each paragraph's audio is what drives advancement to the next paragraph.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onTTSDone(mCurrentId);
                }
            });
            // Deletes the broken file and synthesizes the same path again. The resulting onDone
            // then calls playFile on the fresh file.
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (PSUtils.isDebug())
                        Log.e(TAG, "MediaPlayer error: what=" + what + ", extra=" + extra + ", file=" + mCurrentMediaFile);

                    // When an error occurs we try to regenerate the file
                    if (mCurrentMediaFile != null) {
                        File fileMaker = new File(mCurrentMediaFile);
                        if (fileMaker.exists()) {
                            fileMaker.delete();
                        }
                        if (mCurrentId != null) {
                            synthesize(mCurrentId, fileMaker);
                        }
                    }

                    // Return true to prevent the OnCompletionListener from being called
                    return true;
                }
            });
            mTTSArchive = new HashMap<String, TTSData>();
            mTTSOrder = new ArrayList<String>();

        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Ignores anything that is not a TTSData. It replaces the stored data for the id and moves the
     * id to position where, or appends it when where is negative. Example: with order [a, b, c],
     * addItem(0, c) removes c to give [a, b], then inserts it to give [c, a, b]. A where beyond
     * the list size throws inside add and is reported by the catch, after the map entry was
     * already stored.
     */
    @Override
    public void addItem(int where, IAudioItem item) {
        try {
            if (item instanceof TTSData) {
                TTSData data = (TTSData) item;
                String id = data.getId();
                if (id.equals(mCurrentId)) {
                    return;  // don't add the one in progress to the queue,
                }

                mTTSArchive.put(id, data);

                // first we remove if present
                int index = mTTSOrder.indexOf(id);
                if (index > -1) {
                    mTTSOrder.remove(index);
                }
                // then we insert
                if (where > -1) {
                    mTTSOrder.add(where, id);
                } else {
                    mTTSOrder.add(id);
                }
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public long getCurrentDuration() {
        // The duration counts paragraphs, not time. It is -1 when no current item exists.
        TTSData data = mTTSArchive.get(mCurrentId);
        if (data != null) {
            return data.paragraphs.size();
        }
        return -1;
    }

    /**
     * Reads the item's own zero-based playIndex and adds one, so the position is one-based. It
     * returns 0 when nothing is current.
     */
    @Override
    public long getCurrentPosition() {
        TTSData data = null;
        if (mTTSArchive != null) {
            data = mTTSArchive.get(mCurrentId);
        }

        if (data != null) {
            return data.playIndex + 1;
        }

        return 0;
    }

    @Override
    public IAudioItem getCurrentItem() {
        return mTTSArchive.get(mCurrentId);
    }

    @Override
    public IAudioItem findItem(String entryId) {
        return mTTSArchive.get(entryId);
    }

    /**
     * The index refers to queue order in mTTSOrder, not to map order.
     */
    @Override
    public IAudioItem getItemAt(int index) {
        if (index > -1 && index < mTTSOrder.size()) {
            String id = mTTSOrder.get(index);
            return mTTSArchive.get(id);
        }
        return null;
    }

    /**
     * Counts the stored items in mTTSArchive.
     */
    @Override
    public int getItemCount() {
        return mTTSArchive.size();
    }

    @Override
    public boolean isPlaying() {
        return mIsPlaying;
    }

    public void play(IAudioItem item) {
        play(item, true);
    }

    /**
     * With playNow, the item is added only if unknown and then spoken. Because speakTTS toggles,
     * calling this for the item already playing pauses it. Without playNow, the item is appended
     * or moved to the end, and the current item is refused.
     */
    @Override
    public void play(IAudioItem item, boolean playNow) {
        if (item != null) {
            if (playNow) {
                if (findItem(item.getId()) == null) {
                    addItem(-1, item);
                }
                speakTTS(item.getId());
            } else {
                addItem(-1, item);
            }
        }
    }

    /**
     * Resumes the current item, or pauses it if it is already playing. When mCurrentId is null,
     * speakTTS throws and reports the error.
     */
    @Override
    public void play() {
        speakTTS(mCurrentId);
    }

    /**
     * Pauses only if audio is playing. The file and index are kept, so the next play resumes
     * through MediaPlayer.start.
     */
    @Override
    public void pause() {
        stopTTS(mCurrentId, false);
    }

    /**
     * The MediaPlayer.stop inside sets wasStopped, so the next play reloads the same paragraph's
     * file from its start.
     */
    @Override
    public void stop() {
        stopTTS();
    }

    /**
     * Returns the first queued item without removing it, and stops current playback when that item
     * exists. It starts nothing itself. It returns null when the queue is empty.
     */
    @Override
    public IAudioItem skip(int numberOfItems) {
        String id;
        IAudioItem nextItem = null;

        if (!mTTSOrder.isEmpty()) {
            id = mTTSOrder.get(0);
            IAudioItem nextCurrentItem = mTTSArchive.get(id);
            if (numberOfItems < mTTSOrder.size() && numberOfItems > 0) {
                id = mTTSOrder.get(numberOfItems);
                nextItem = mTTSArchive.get(id);
            }

            // We stop the current TTS
            if (nextCurrentItem != null) {
                stop();
            }

            return nextCurrentItem;
        }
        return null;
    }

    /**
     * Removing the current item clears the id and the index but does not stop the MediaPlayer.
     * That audio's completion then finds no item, so nothing advances.
     */
    @Override
    public void removeItem(IAudioItem item) {
        if (item != null) {
            String id = item.getId();
            if (id.equals(mCurrentId)) {
                mCurrentId = null;
                mPlayValue = 0;
            }

            mTTSArchive.remove(id);
            // The String argument selects List.remove(Object), which removes the id by value, not
            // by index.
            mTTSOrder.remove(id);
        }
    }

    @Override
    public ArrayList<IAudioItem> getQueue() {
        ArrayList<IAudioItem> dataQueue = new ArrayList<IAudioItem>();
        for(String id : mTTSOrder) {
            dataQueue.add(mTTSArchive.get(id));
        }

        return dataQueue;
    }

    /**
     * Produces text such as "3 / 10", meaning paragraph 3 of 10. With nothing current it gives "0
     * / -1".
     */
    @Override
    public String formattedTimer() {
        return formattedPosition() + " / " + formattedDuration();
    }

    @Override
    public String formattedPosition() {
        return String.valueOf(Math.toIntExact(getCurrentPosition()));
    }

    @Override
    public String formattedDuration() {
        long duration = getCurrentDuration();
        return String.valueOf(duration);
    }

    /**
     * Treats the value as the zero-based paragraph index stored in mPlayValue. toIntExact throws
     * for values outside the int range before any catch block is reached.
     */
    @Override
    public void seekTo(long currentPosition) {
        mPlayValue = Math.toIntExact(currentPosition);
        onSeekBarChange(mCurrentId, mPlayValue);
    }

    public void setTtsPlayerCallback(TTSPlayerCallback callback) {
        this.ttsPlayerCallback = callback;
    }

    /**
     * On anything but SUCCESS, mTTSOk stays false, and every playback request on this instance
     * only shows a toast.
     */
    @Override
    public void onInit(int status) {
        boolean ttsOk = false;
        if (status == TextToSpeech.SUCCESS) {
            ttsOk = true;
        }
        try {
            mTTSOk = ttsOk;
            if (ttsOk) {
                setLocale();
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * A new id restarts at paragraph 0. The same id while audio is playing pauses it; otherwise
     * the id becomes current and playback starts or resumes at mPlayValue. Example: speakTTS("a")
     * three times plays, pauses, then resumes. An id missing from the archive throws when its data
     * is read, after mCurrentId and mIsPlaying were already changed.
     */
    public void speakTTS(String id) {
        try {
            if (mTTSOk) {
                boolean newId = (id.equals(mCurrentId)) ? false : true;
                if (newId) {
                    mPlayValue = 0;
                }
                // if current entry being asked to play again, and is already playing, we pause it.
                if (!newId && mMediaPlayer.isPlaying()) {
                    mIsPlaying = false;
                    mediaControl(id, false);
                } else {
                    mCurrentId = id;
                    mIsPlaying = true;

                    TTSData data = mTTSArchive.get(id);
                    if (data.paragraphs != null) {
                        mediaControl(id, true);
                    } else {
                        mediaControl(id, true);
                    }
                }
            } else {
                // This branch is reached before onInit reports success, or after a kill.
                Context applicationContext = ReaderManagerInstance.getInstance().getApplicationContext();
                PSUtils.displayToast(applicationContext, applicationContext.getResources().getString(R.string.popup_tts_notinitiated));
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Pauses if audio is playing. With isKill, it clears the queue, shuts down the engine and
     * releases the player. Nothing in this class recreates them, so this instance cannot play
     * again.
     */
    public void stopTTS(String id, boolean isKill) {
        try {
            if (mTTSOk) {
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mIsPlaying = false;
                    mediaControl(id, false);
                }
                if (isKill) {
                    reset();
                    mTextToSpeech.shutdown();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    mTTSOk = false;
                }
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Unlike stopTTS(id, isKill), this ignores mTTSOk and keeps the current id and index. The next
     * play reloads the same paragraph from the beginning of its file.
     */
    public void stopTTS() {
        try {
            if (mTextToSpeech != null) {
                mTextToSpeech.stop();
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                wasStopped = true;
            }
            mIsPlaying = false;
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }


    /**
     * mPlayValue is left unchanged. Because mCurrentId becomes null, the next speakTTS treats any
     * id as new and resets the index there.
     */
    @Override
    public void reset() {
        mCurrentId = null;
        mCurrentMediaFile = null;
        mTTSArchive.clear();
        mTTSOrder.clear();
    }

    /**
     * Calls for an id other than the current one are ignored. Example: id "art7" at index 2 maps
     * to "art7_2.wav" in mAudioDir. A path different from the loaded one is played from cache or
     * synthesized, and synthesis starts playback later in onDone. The same path resumes with
     * start, or reloads if the player was stopped. With doPlay false, it only pauses.
     */
    protected void mediaControl(String id, boolean doPlay) {
        try {
            if (mTTSOk) {
                if (id.equals(mCurrentId)) {
                    if (doPlay) {
                        String fileName = id + "_" + mPlayValue + ".wav";
                        File outputFile = new File(mAudioDir, fileName);
                        String filePath = outputFile.getAbsolutePath();
                        if (!(filePath.equalsIgnoreCase(mCurrentMediaFile))) {
                            mCurrentMediaFile = filePath;
                            if (outputFile.exists()) {
                                playFile();
                            } else {
                                synthesize(id, outputFile);
                            }
                        } else {
                            if (wasStopped) {
                                wasStopped = false;
                                playFile();
                            } else {
                                mMediaPlayer.start();
                            }
                        }

                        // Fires on every play request, resumes included, not only when the
                        // paragraph changes.
                        if (ttsPlayerCallback != null) {
                            ttsPlayerCallback.onParagraphChange(id, mPlayValue);
                        }
                    } else {
                        mMediaPlayer.pause();
                    }
                }
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }


    /**
     * Synthesizes the paragraph at mPlayValue, not one derived from the file name, so callers pass
     * the file that matches the current index. The item id is used as the utterance id, and onDone
     * ignores it.
     */
    protected void synthesize(final String id, final File outputFile) {
        try {
            // Each early return below queues no utterance. onDone then never fires and playback
            // does not advance, except after an empty paragraph, which counts as read at once.
            if (mTTSArchive == null || !mTTSArchive.containsKey(id)) {
                if (PSUtils.isDebug()) {
                    Log.e(TAG, "synthesize: No TTS data found for id: " + id);
                }
                return;
            }

            TTSData data = mTTSArchive.get(id);
            if (data == null || data.paragraphs == null || data.paragraphs.isEmpty()) {
                if (PSUtils.isDebug()) {
                    Log.e(TAG, "synthesize: Invalid TTS data or empty paragraphs for id: " + id);
                }
                return;
            }

            List<String> paragraphs = data.paragraphs;

            // Safely get the paragraph
            if (mPlayValue < 0 || mPlayValue >= paragraphs.size()) {
                if (PSUtils.isDebug()) {
                    Log.e(TAG, "synthesize: Invalid play value " + mPlayValue +
                            " for id: " + id + " (size: " + paragraphs.size() + ")");
                }
                return;
            }

            String paragraph = paragraphs.get(mPlayValue);
            // An empty or blank paragraph is skipped by treating it as finished. Example: with
            // paragraphs ["Hi", "", " ", "End"], the completion of index 0 leads through two
            // immediate onTTSDone calls to synthesis of index 3.
            if (paragraph == null || paragraph.trim().isEmpty()) {
                if (PSUtils.isDebug()) {
                    Log.e(TAG, "synthesize: Empty message for id: "
                            + id + " at index: " + mPlayValue);
                }
                onTTSDone(id);
                return;
            }

            // Ensure output file directory exists
            File parentDir = outputFile.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }

            // Delete existing file if it exists but might be corrupt
            if (outputFile.exists()) {
                outputFile.delete();
            }

            // Create a new empty file to write to
            outputFile.createNewFile();

            // This call returns before the file is written. The audio becomes playable only when
            // the listener's onDone fires.
            mTextToSpeech.synthesizeToFile(paragraph, null, outputFile, id);

        } catch (Throwable e) {
            if (PSUtils.isDebug()) {
                Log.e(TAG, "synthesize: Error during synthesis", e);
            }
            ReaderManager.reportError(new ContentException(
                    ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * A missing or zero-length file is regenerated instead of played, and the regeneration's
     * onDone calls this method again. A valid file is loaded from the idle state, and onPrepared
     * starts it.
     */
    protected void playFile() {
        try {
            if (mCurrentMediaFile == null || mCurrentMediaFile.isEmpty()) {
                if (PSUtils.isDebug()) {
                    Log.e(TAG, "playFile: mCurrentMediaFile is null or empty");
                }
                return;
            }

            File audioFile = new File(mCurrentMediaFile);
            if (!audioFile.exists()) {
                if (PSUtils.isDebug()) {
                    Log.e(TAG, "playFile: Audio file does not exist: " + mCurrentMediaFile);
                }
                synthesize(mCurrentId, audioFile);
                return;
            }

            if (audioFile.length() == 0) {
                if (PSUtils.isDebug()) {
                    Log.e(TAG, "playFile: Audio file is empty: " + mCurrentMediaFile);
                }
                audioFile.delete();
                synthesize(mCurrentId, audioFile);
                return;
            }

            try {
                // Reset the MediaPlayer to its idle state
                mMediaPlayer.reset();
                // A fresh prepare follows, so the stopped-state reload no longer applies.
                wasStopped = false;
                // Blocks the calling thread for 50 ms. If interrupted, it restores the interrupt
                // flag and loads nothing.
                Thread.sleep(50);
                mMediaPlayer.setDataSource(mCurrentMediaFile);
                mMediaPlayer.prepareAsync(); // onPrepared is handled at setOnPreparedListener()
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                if (PSUtils.isDebug()) {
                    Log.e(TAG, "playFile: Thread interrupted during reset", e);
                }
            }

        } catch (IOException e) {
            if (PSUtils.isDebug()) {
                Log.e(TAG, "playFile: IOException occurred", e);
            }

            // If the file is corrupt, delete it and try to regenerate
            File audioFile = new File(mCurrentMediaFile);
            if (audioFile.exists()) {
                audioFile.delete();
            }

            synthesize(mCurrentId, audioFile);

        } catch (Throwable e) {
            if (PSUtils.isDebug()) {
                Log.e(TAG, "playFile: Unexpected error", e);
            }
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Called from MediaPlayer completion and for blank paragraphs. Example with 3 paragraphs:
     * finishing index 0 gives 1 < 3, so the next paragraph is announced and played; finishing
     * index 2 gives 3, so the index returns to 0, playing stops and the page is reported as read.
     * While mIsPlaying is false, nothing changes, including the index.
     */
    protected void onTTSDone(String id) {
        try {
            if (mTTSOk) {
                if (PSUtils.isDebug())
                    Log.d(TAG, "TTS onDone: " + id);

                // two ways of advancing once a paragraph is done:
                //  1. next paragraph
                //  2. page read complete
                // auto advance only happens while playing
                boolean advanceParagraph = false;
                boolean advanceArticle = false;
                if (mIsPlaying) {
                    // move on to the next paragraph position
                    mPlayValue++;
                    // if there are more paragraphs to read, we set the flag
                    if (mTTSArchive != null && mTTSArchive.size() > 0) {
                        TTSData data = mTTSArchive.get(id);
                        if (data != null && data.paragraphs != null && data.paragraphs.size() > 0) {
                            if (mPlayValue < data.paragraphs.size()) {
                                advanceParagraph = true;
                            } else {
                                advanceArticle = true;
                            }
                        }
                    }
                }

                if (advanceParagraph) {
                    if (ttsPlayerCallback != null) {
                        ttsPlayerCallback.onParagraphChange(id, mPlayValue);
                    }

                    mediaControl(id, true);
                } else if (advanceArticle) {
                    mPlayValue = 0;
                    mIsPlaying = false;

                    if (ttsPlayerCallback != null) {
                        ttsPlayerCallback.onPageReadComplete(true);
                    }
                }
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Returns false for null or empty text, and for text with only one character after \s+ is
     * removed. Otherwise it returns true if any character remains that is not whitespace. The
     * regex \s covers only ASCII whitespace, while Character.isWhitespace also counts Unicode
     * spaces such as U+2003, so the loop catches strings made only of those. Errors return true.
     */
    protected boolean isValidString(String tempString) {
        boolean isValid = false;
        try {
            if (TextUtils.isEmpty(tempString)) {
                return false;
            }
            tempString = tempString.replaceAll("\\s+", "");
            if (TextUtils.isEmpty(tempString) || tempString.length() == 1) {
                return false;
            }
            char[] ch = tempString.toCharArray();
            int count = 0;
            for (int i = 0; i < tempString.length(); i++) {
                if (Character.isWhitespace(ch[i])) {
                    count = count + 1;
                }
            }
            if (count != tempString.length()) {
                return true;
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
            return true;
        }
        return isValid;
    }

    /**
     * Jumps to the given paragraph index and plays it while playing is wanted, or pauses
     * otherwise. The loaded file is left alone while paused, so a later play sees a new path and
     * loads it.
     */
    public void onSeekBarChange(String id, int progress) {
        try {
            mPlayValue = progress;
            mediaControl(id, mIsPlaying);

            if (ttsPlayerCallback != null) {
                ttsPlayerCallback.onParagraphChange(id, mPlayValue);
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    public String getCurrentId() {
        return mCurrentId;
    }

    /**
     * Tries the configured language tag, then the device default, then English. Example: a
     * configured "fr-CA" the engine lacks falls back to Locale.getDefault(). The result of the
     * final setLanguage(Locale.ENGLISH) call is not checked.
     */
    protected void setLocale() {
        try {
            // Set user's locale.
            if (mTextToSpeech != null && ReaderManagerInstance.getInstance() != null) {
                Locale locale = null;
                // Any null along this configuration chain throws and is reported by the catch,
                // leaving the engine's language unchanged.
                String ttsLocaleStringValue = ReaderManagerInstance.getInstance().getConfigManager().getReader().getSettings().ttsLocale;

                if (ttsLocaleStringValue != null && !TextUtils.isEmpty(ttsLocaleStringValue)) {

                    locale = Locale.forLanguageTag(ttsLocaleStringValue);
                    if (locale != null) {
                        // Set user's desired locale.
                        int result = mTextToSpeech.setLanguage(locale);
                        // Locale not available for the desired language. Fallback to user's default locale.
                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Log.e("TTS", "Text To Speech language not available for " + ttsLocaleStringValue);
                            result = mTextToSpeech.setLanguage(Locale.getDefault());

                            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Log.e("TTS", "Text To Speech language not available user's default: " + Locale.getDefault());
                                mTextToSpeech.setLanguage(Locale.ENGLISH);
                            }
                        }
                    } else {
                        int result = mTextToSpeech.setLanguage(Locale.getDefault());
                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Log.e("TTS", "Text To Speech language not available user's default: " + Locale.getDefault());
                            mTextToSpeech.setLanguage(Locale.ENGLISH);
                        }
                    }
                } else {
                    int result = mTextToSpeech.setLanguage(Locale.getDefault());
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "Text To Speech language not available user's default: " + Locale.getDefault());
                        mTextToSpeech.setLanguage(Locale.ENGLISH);
                    }
                }
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }
}
