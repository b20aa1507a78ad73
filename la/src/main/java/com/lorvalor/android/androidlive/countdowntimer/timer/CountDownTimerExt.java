package com.lorvalor.android.androidlive.countdowntimer.timer;

import android.os.CountDownTimer;

import com.lorvalor.android.androidlive.countdowntimer.view.CountDownTimerTextView;

/**
 * Counts down DURATION_MS a second at a time in its text view, restarting when the view asks to
 * repeat.
 */
public class CountDownTimerExt extends CountDownTimer {
    public static final long DURATION_MS = 60000L;

    private final CountDownTimerTextView view;

    public CountDownTimerExt(CountDownTimerTextView view) {
        super(DURATION_MS, 1000L);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setText(view.message + ((millisUntilFinished + 999) / 1000) + "s");
    }

    @Override
    public void onFinish() {
        view.setText(view.onCompleteMessage);
        if (view.isRepeat) {
            start();
        }
    }
}
