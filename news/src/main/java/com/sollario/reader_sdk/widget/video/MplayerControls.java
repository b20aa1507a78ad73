/*
 * Wraps an inflated control bar (play/pause button, fullscreen button, seek bar and two time
 * labels) around an ExoPlayer handed in through setMediaPlayer. A main-looper Handler drives two
 * tasks: one refreshes the labels and seek bar every 333 ms while a player is set, and one hides
 * the bar after a timeout given to showControls. play and pause swap the button icon, start or
 * stop the refresh task, and then start or pause the player. Dragging the seek bar suspends
 * refreshes and seeks on release. destroy must be called last, since it clears the Handler and
 * player and stops both tasks from doing anything.
 */
package com.sollario.reader_sdk.widget.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class MplayerControls extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private static final String TAG = "MplayerControls";

	protected TextView mCurrentTime, mRemainingTime;
	protected ImageView mPlayButton, mFullscreenButton;
	protected SeekBar mSeekBar;
	protected Handler mHandler;
	protected ExoPlayer mPlayer;
	protected View.OnClickListener mFullscreenClickListener;
	protected boolean isDestroyed = false, isFullscreen = false, isPlaying = false;
	protected int mProgress = 0;

	/**
	 * Reposts itself every 333 ms, but only while a player is attached and the controls are not
	 * destroyed, so the loop ends by itself after destroy or a null player.
	 */
	protected Runnable mUpdateTimeTask = new Runnable() {
		
		@Override
		public void run() {
			try
			{
				if(mPlayer != null && !isDestroyed)
				{
					updateDisplay();
					if(mHandler != null)
						mHandler.postDelayed(this, 333);
				}
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	};

	/**
	 * Posted by showControls with a delay, and checks isDestroyed so a hide that fires late does
	 * nothing.
	 */
	protected Runnable mHideControlsTask = () -> {
		try {
			if (!isDestroyed)
				hideControls();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	};

	public MplayerControls(Context context) {
		super(context);
		init(context);
	}

	public MplayerControls(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MplayerControls(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public MplayerControls(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	/**
	 * Outside edit mode the Handler, listeners and play icon are set up; in the layout editor only
	 * the layout is inflated, so mHandler and the views stay null.
	 */
	protected void init(Context context)
	{
		try
		{
			LayoutInflater.from(context).inflate(R.layout.widget_mplayer_controls, this, true);

			//Only load view components if in app mode
			if(!isInEditMode())
			{
				mHandler = new Handler(Looper.getMainLooper());

				mPlayButton = findViewById(R.id.mplayerControls_playButton);
				if(mPlayButton != null)
					mPlayButton.setOnClickListener(this);

				mFullscreenButton = findViewById(R.id.mplayerControls_fullscreenButton);
				if(mFullscreenButton != null)
					mFullscreenButton.setOnClickListener(this);

				mCurrentTime = findViewById(R.id.mplayerControls_currentTime);
				mRemainingTime = findViewById(R.id.mplayerControls_remainingTime);

				mSeekBar = findViewById(R.id.mplayerControls_seekbar);
				if(mSeekBar != null)
					mSeekBar.setOnSeekBarChangeListener(this);

				setPlayIcon();
			}
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * ExoPlayer reports a non-positive duration until the media's length is known, so labels and
	 * seek bar stay unchanged until then. The seek bar works in milliseconds: max is the duration,
	 * progress the position. The "remaining" label is given the full duration.
	 */
	protected void updateDisplay()
	{
		try
		{
			long duration = 0, currentDuration = 0;
			if(mPlayer != null)
				duration = mPlayer.getDuration();
			if(duration > 0)
			{
				if(mPlayer != null)
					currentDuration = mPlayer.getCurrentPosition();
				setRemainingTime("" + milliSecondsToTimer(duration));
				setCurrentTime("" + milliSecondsToTimer(currentDuration));
				updateProgress(currentDuration);
				updateDuration(duration);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//Pause
	public void pause()
	{
		try
		{
			setPlayIcon();
			isPlaying = false;
			updateDisplay();
			// Passing null removes every pending task on this Handler, including a scheduled hide
			// of the controls, not only the refresh loop.
			mHandler.removeCallbacksAndMessages(null);
			if(mPlayer != null && mPlayer.isPlaying())
				mPlayer.pause();
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	//Set play icon state
	public void setPlayIcon()
	{
		try
		{
			if(mPlayButton != null)
				mPlayButton.setImageResource(R.drawable.ic_mplayer_play);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//Play video
	public void play()
	{
		try
		{
			if(mPlayButton != null)
				mPlayButton.setImageResource(R.drawable.ic_mplayer_pause);
			// Clearing any pending refresh first keeps only one self-reposting loop running.
			stopTimer(); //To make sure we don't get two.
			initTimer();
			isPlaying = true;
			if(mPlayer != null && !mPlayer.isPlaying())
				mPlayer.play();
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	//Set current time
	public void setCurrentTime(String currentTime)
	{
		try
		{
			if(mCurrentTime != null)
				mCurrentTime.setText(currentTime);
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	//Set remaining time
	public void setRemainingTime(String remainingTime)
	{
		try
		{
			if(mRemainingTime != null)
				mRemainingTime.setText(remainingTime);
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			// Chooses play or pause from the player's real state rather than the isPlaying flag,
			// so the button stays in step even if playback was changed elsewhere.
			if(v == mPlayButton)
			{
				if(mPlayer != null)
				{
					if(mPlayer.isPlaying())
						pause();
					else
						play();
				}
			} else if(v == mFullscreenButton)
			{
				// The flag flips before the listener runs, so a listener calling isFullscreen()
				// sees the new state; the icon is then set to match it.
				isFullscreen = !isFullscreen;
				if(mFullscreenClickListener != null)
					mFullscreenClickListener.onClick(v);
				setFullscreenStatus(isFullscreen);
			}
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { mProgress = progress; }

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		try
		{
			stopTimer();
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		try
		{
			// Refreshes stay suspended until the seek is issued, so the loop cannot move the thumb
			// back to the old position; progress is already in milliseconds because max was set to
			// the duration.
			stopTimer();
			if(mPlayer != null)
				mPlayer.seekTo(seekBar.getProgress());
			initTimer();
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	//Set player to use
	public void setMediaPlayer(ExoPlayer player)
	{
		try
		{
			mPlayer = player;
			// With a null player, pending tasks are left alone; the refresh loop then stops on its
			// own at its next run.
			if(player != null)
			{
				mHandler.removeCallbacksAndMessages(null);
				initTimer();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//Start timer
	protected void initTimer()
	{
		try
		{
			mHandler.postDelayed(mUpdateTimeTask, 333);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//Stop timer
	protected void stopTimer()
	{
		try
		{
			mHandler.removeCallbacks(mUpdateTimeTask);
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	//Update seek bar duration
	protected void updateDuration(long duration)
	{
		try
		{
			if(mSeekBar != null)
				mSeekBar.setMax(Math.toIntExact(duration));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//Update seek bar progress
	protected void updateProgress(long progress)
	{
		try
		{
			if(mSeekBar != null)
				mSeekBar.setProgress(Math.toIntExact(progress));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//Get progress
	public int getProgress()
	{
		try
		{
			if(mSeekBar != null)
				return mSeekBar.getProgress();
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		// Also reached when the seek bar is missing or in edit mode.
		return 0;
	}

	//Destroy controls
	public void destroy()
	{
		try
		{
			// Set first so any task already queued does nothing if it runs.
			isDestroyed = true;
			if(mHandler != null)
			{
				mHandler.removeCallbacksAndMessages(null);
				mHandler = null;
			}
			mPlayer = null;
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	//Set progress at 0 and reset controls
	public void setReady()
	{
		try
		{
			setPlayIcon();
			if(mSeekBar != null)
				mSeekBar.setProgress(0);
			if(mPlayer != null)
				mPlayer.seekTo(0);
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	//Show controls
	public void showControls(int timeout)
	{
		try
		{
			setVisibility(View.VISIBLE);
			// A timeout of zero or less keeps the bar visible with no hide scheduled, but it does
			// not cancel a hide posted earlier.
			if(timeout > 0)
			{
				mHandler.removeCallbacks(mHideControlsTask);
				mHandler.postDelayed(mHideControlsTask, timeout);
			}
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	//Hide controls
	public void hideControls()
	{
		try
		{
			// INVISIBLE keeps the bar's space in the layout, so the video area does not shift.
			setVisibility(View.INVISIBLE);
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	//Fullscreen status, fullscreen listener and play state
	public boolean isFullscreen() { return isFullscreen; }
	public void setFullscreenClickListener (View.OnClickListener fullscreenClickListener) { this.mFullscreenClickListener = fullscreenClickListener; }
	public boolean isPlaying() { return isPlaying; }

	//Convert milli seconds to readable time code
	public static String milliSecondsToTimer(long milliseconds) {
		String digitsSeconds;
		int hours = (int) (milliseconds/(1000*60*60));
		long timeRemainder = milliseconds % (1000 * 60 * 60);
		int minutes = (int) timeRemainder / (1000 * 60);
		timeRemainder = timeRemainder % (1000 * 60);
		int seconds = (int) timeRemainder / 1000;

		digitsSeconds = seconds < 10 ? "0" + seconds : "" + seconds;
		return (hours > 0 ? hours + ":" : "") + minutes+ ":"+ digitsSeconds;
	}

	/**
	 * Sets the flag and the icon together, so callers can sync the button after leaving or
	 * entering fullscreen by other means.
	 */
	public void setFullscreenStatus(boolean updateFullscreenStatus) {
		isFullscreen = updateFullscreenStatus;
		if(updateFullscreenStatus)
			mFullscreenButton.setImageResource(R.drawable.ic_mplayer_fullscreen_exit);
		else
			mFullscreenButton.setImageResource(R.drawable.ic_mplayer_fullscreen_enter);
	}

	/**
	 * Hides the fullscreen button from view.
	 */
	public void hideFullscreenButton() {
		try {
			if (mFullscreenButton != null) {
				// Posting to the button's queue makes the change run on the UI thread; GONE also
				// frees its space in the bar.
				mFullscreenButton.post(() -> {
					mFullscreenButton.setVisibility(View.GONE);
				});
			}
		} catch (Throwable e) {
			ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
		}
	}

}
