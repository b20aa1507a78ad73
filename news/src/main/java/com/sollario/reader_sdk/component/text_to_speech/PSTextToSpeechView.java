/*
 * Renders a text-to-speech control panel and forwards user actions to an ITextToSpeechCallback.
 * The panel has a title, a description, play and pause buttons, a download-or-delete button and a
 * paragraph seek bar. The host sets the callback, then calls showTTS with the paragraph count and
 * current paragraph to size the seek bar and reveal the panel. onParagraphChange moves the seek
 * bar as playback advances, and each progress change relabels the paragraph counter. The seek bar
 * holds zero-based paragraph indexes while the label shows one-based numbers, and every method
 * reports any Throwable through ReaderManager as a ContentException instead of throwing.
 */
package com.sollario.reader_sdk.component.text_to_speech;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.styling.IStylingManager;
import com.sollario.reader_sdk.util.PSLanguageTranslations;
import com.sollario.reader_sdk.widget.BasicComponentView;

public class PSTextToSpeechView extends BasicComponentView {
    private static final String TAG = "PSTextToSpeechView";
    protected TextView tvTitle;
    protected TextView tvDesc;
    protected AppCompatImageView imgPlay;
    protected AppCompatImageView imgDownload;
    protected AppCompatImageView imgPause;
    protected AppCompatSeekBar seekBar;
    protected TextView tvCount;
    /**
     * Last value passed to setBookMarked, which also picks the download button's icon and spoken
     * description.
     */
    protected boolean isBookMarked;
    /**
     * Receives play, pause, seek and download actions. It stays null until setTextToSpeechCallback
     * is called, and until then those actions throw inside their handlers and are reported.
     */
    protected ITextToSpeechCallback textToSpeechCallback;

    public PSTextToSpeechView(Context context) {
        super(context);
    }

    public PSTextToSpeechView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PSTextToSpeechView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PSTextToSpeechView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Both steps use views looked up in initView. If a view is still null here, the error is
        // reported and the panel keeps its layout text and an unconfigured seek bar.
        try {
            setupSeekBar();
            setUpLanguageTranslations();
        } catch (Throwable error) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(error);
            ReaderManager.reportError(exception);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.ps_layout_text_to_speech_view;
    }

    @Override
    protected void initView() {
        super.initView();
        try {
            // consume clicks so they don't pass through to views underneath
            rootView.setOnClickListener(v -> {

            });

            // Each text view present in the layout gets the shared primary text colour key, and
            // views missing from the layout are skipped.
            final IStylingManager stylingManager = ReaderManagerInstance.getInstance().getStylingManager();

            tvTitle = rootView.findViewById(R.id.tvTitle);
            if (null != tvTitle) {
                stylingManager.applyTextColor(tvTitle, "reader_text_primary");
            }

            tvDesc = rootView.findViewById(R.id.tvDesc);
            if (null != tvDesc) {
                stylingManager.applyTextColor(tvDesc, "reader_text_primary");
            }

            tvCount = rootView.findViewById(R.id.tvCount);
            if (null != tvCount) {
                stylingManager.applyTextColor(tvCount, "reader_text_primary");
            }

            // These four views are used below without null checks, so the layout must contain
            // them. A missing one makes the listener setup throw, and every listener after that
            // point is left unset.
            imgPlay = rootView.findViewById(R.id.imgPlay);
            imgDownload = rootView.findViewById(R.id.imgDownload);
            imgPause = rootView.findViewById(R.id.imgPause);
            seekBar = rootView.findViewById(R.id.seekBar);

            // The icons swap before the callback is asked to start, so they change even when the
            // callback call fails.
            imgPlay.setOnClickListener(v -> {
                try {
                    imgPlay.setVisibility(GONE);
                    imgPause.setVisibility(VISIBLE);
                    textToSpeechCallback.togglePlayback(true);
                } catch (Throwable error) {
                    ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    exception.setInternalException(error);
                    ReaderManager.reportError(exception);
                }
            });
            // Mirror of play: the play icon comes back and the callback is asked to stop.
            imgPause.setOnClickListener(v -> {
                try {
                    imgPause.setVisibility(GONE);
                    imgPlay.setVisibility(VISIBLE);
                    textToSpeechCallback.togglePlayback(false);
                } catch (Throwable error) {
                    ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    exception.setInternalException(error);
                    ReaderManager.reportError(exception);
                }
            });
            // The button never changes its own icon here; its icon changes only when setBookMarked
            // is called.
            imgDownload.setOnClickListener(v -> {
                try {
                    textToSpeechCallback.toggleAudioClick();
                } catch (Throwable error) {
                    ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    exception.setInternalException(error);
                    ReaderManager.reportError(exception);
                }
            });
        } catch (Throwable error) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(error);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * Starts at index 0 and labels it paragraph 1 of max+1. Until showTTS sets a real maximum, the
     * label reflects the seek bar's default maximum.
     */
    protected void setupSeekBar() {
        try {
            seekBar.setProgress(0);
            updateParagraphLabel(seekBar.getProgress() + 1, seekBar.getMax() + 1);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Fires for drags and for the setProgress calls in showTTS and onParagraphChange,
                // so the label follows playback as well as the thumb. fromUser is not consulted.
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {
                        updateParagraphLabel(seekBar.getProgress() + 1, seekBar.getMax() + 1);
                    } catch (Throwable error) {
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(error);
                        ReaderManager.reportError(exception);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                // A seek is reported only when the user releases the thumb. Dragging across
                // several paragraphs therefore sends one onSeekBarChanged with the final
                // zero-based index, not one call per step.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    try {
                        textToSpeechCallback.onSeekBarChanged(seekBar.getProgress());
                    } catch (Throwable error) {
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(error);
                        ReaderManager.reportError(exception);
                    }
                }
            });
        } catch (Throwable error) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(error);
            ReaderManager.reportError(exception);
        }
    }

    public void setTextToSpeechCallback(ITextToSpeechCallback callback) {
        this.textToSpeechCallback = callback;
    }

    /**
     * Bookmarked content gets the delete icon and delete description, otherwise the download icon
     * and description, so the accessibility text always matches the image.
     */
    public void setBookMarked(boolean isBookMarked) {
        try {
            this.isBookMarked = isBookMarked;
            Drawable drawable = ContextCompat.getDrawable(mContext, isBookMarked ? R.drawable.text_to_speech_delete_white : R.drawable.text_to_speech_download_white);
            String desc = isBookMarked ? mContext.getString(R.string.ttsManager_delete_content_description) : mContext.getString(R.string.ttsManager_download_content_description);
            imgDownload.setContentDescription(desc);
            imgDownload.setImageDrawable(drawable);
        } catch (Throwable error) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(error);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * Builds a visible label such as "Paragraph 3/7" and a spoken "Paragraph 3 of 7" from resource
     * strings. The word is then replaced by the translated paragraphs text when that is non-empty.
     * The spoken description switches only when the translated of word is also non-empty;
     * otherwise it keeps the resource word with an English " of ".
     */
    protected void updateParagraphLabel(int count, int max) {
        try {
            tvCount.setText(mContext.getString(R.string.paragraph) + " " + count + "/" + max);
            tvCount.setContentDescription(mContext.getString(R.string.paragraph) + " " + count + " of " + max);
            PSLanguageTranslations translations = PSLanguageTranslations.getInstance();
            if (translations != null) {
                if (translations.paragraphs != null && !TextUtils.isEmpty(translations.paragraphs)) {
                    tvCount.setText(translations.paragraphs + " " + count + "/" + max);
                    if (translations.of != null && !TextUtils.isEmpty(translations.of)) {
                        tvCount.setContentDescription(translations.paragraphs + " " + count + " " + translations.of + " " + max);
                    }
                }
            }
        } catch (Throwable error) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(error);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * Takes a zero-based paragraph index. The change listener relabels the counter, and the
     * callback is not told about this seek, because onStopTrackingTouch only runs for touches.
     */
    public void onParagraphChange(int position) {
        try {
            seekBar.setProgress(position);
        } catch (Throwable error) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(error);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * Returns the buttons to the stopped state, with play visible and pause hidden.
     */
    @Override
    public void resetViews() {
        super.resetViews();
        try {
            imgPause.setVisibility(View.GONE);
            imgPlay.setVisibility(View.VISIBLE);
        } catch (Throwable error) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(error);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * maxParagraph is a count and currentPlayParagraph a zero-based index. For 7 paragraphs at
     * index 2, the seek bar gets max 6 and progress 2, and the label reads 3/7. The label is
     * written here directly so it shows a new maximum even when the progress is unchanged and no
     * change callback fires. Only the visible text is set here, not the spoken description.
     */
    public void showTTS(int maxParagraph, int currentPlayParagraph) {
        try {
            seekBar.setMax(maxParagraph - 1);
            seekBar.setProgress(currentPlayParagraph);

            tvCount.setText(mContext.getString(R.string.paragraph) + " " + (seekBar.getProgress() + 1) + "/" + (seekBar.getMax() + 1));

            PSLanguageTranslations translations = PSLanguageTranslations.getInstance();
            if (translations != null) {
                if (translations.paragraphs != null && !TextUtils.isEmpty(translations.paragraphs)) {
                    tvCount.setText(translations.paragraphs + " " + (seekBar.getProgress() + 1) + "/" + (seekBar.getMax() + 1));
                }
            }

            showView();
        } catch (Throwable error) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(error);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * Translated title and description replace the layout text only when they are non-empty.
     */
    protected void setUpLanguageTranslations() {
        try {
            PSLanguageTranslations translations = PSLanguageTranslations.getInstance();
            if (translations != null) {
                if (translations.textToSpeechTitle != null && !TextUtils.isEmpty(translations.textToSpeechTitle)) {
                    tvTitle.setText(translations.textToSpeechTitle);
                }

                if (translations.textToSpeechDescription != null && !TextUtils.isEmpty(translations.textToSpeechDescription)) {
                    tvDesc.setText(translations.textToSpeechDescription);
                }
            }
        } catch (Throwable error) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(error);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * Drops the context. After this, methods that load strings or drawables throw and report
     * errors instead of updating the view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mContext != null) {
            mContext = null;
        }
    }

    /**
     * onClose is never called by this view itself; the provider calls it when a back press hides
     * the panel.
     */
    public interface ITextToSpeechCallback {
        void onClose();

        void togglePlayback(boolean doPlay);

        void onSeekBarChanged(int progress);

        void toggleAudioClick();
    }
}
