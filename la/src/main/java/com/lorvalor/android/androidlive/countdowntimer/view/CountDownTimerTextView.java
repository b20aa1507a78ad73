package com.lorvalor.android.androidlive.countdowntimer.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lorvalor.android.androidlive.countdowntimer.timer.CountDownTimerExt;

/**
 * Shows a countdown run by its countDownTimer: message followed by the seconds left, then
 * onCompleteMessage; with isRepeat the countdown starts over.
 */
public class CountDownTimerTextView extends AppCompatTextView {
    public String message = "";
    public String onCompleteMessage = "";
    public boolean isRepeat;
    public CountDownTimerExt countDownTimer;

    public CountDownTimerTextView(Context context) {
        super(context);
    }

    public CountDownTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
