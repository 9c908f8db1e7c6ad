/*
 * Counts down whole seconds on top of a Chronometer by using its tick callback instead of its
 * elapsed-time display. Each tick lowers remainingSeconds by one and redraws the text through
 * timeFormat. startCountdown and setCountdownSeconds set both the remaining and the initial count,
 * and restart replays initialSeconds. pause and resume only stop or start the ticking and keep the
 * count. When a tick finds the count already at zero, the widget stops and calls the finish
 * listener.
 */
package com.cydefen.zhibodi.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint({"ViewConstructor", "SimpleDateFormat"})
public class Anticlockwise extends Chronometer {
    private OnCountdownFinishListener finishListener;
    private SimpleDateFormat timeFormat;
    private long initialSeconds;
    private long remainingSeconds;

    Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // A tick that finds exactly 0 stops the chronometer and fires onFinish. A negative
            // count, as from setCountdownSeconds(-5), is clamped to 0 without firing. For example,
            // startCountdown(2) shows 01, then 00, and the following tick stops and notifies.
            if (Anticlockwise.this.remainingSeconds <= 0) {
                if (Anticlockwise.this.remainingSeconds == 0) {
                    Anticlockwise.this.stop();
                    if (Anticlockwise.this.finishListener != null) {
                        Anticlockwise.this.finishListener.onFinish();
                    }
                }
                Anticlockwise.this.remainingSeconds = 0;
                Anticlockwise.this.updateText();
                return;
            }
            Anticlockwise.this.remainingSeconds--;
            Anticlockwise.this.updateText();
        }
    };

    // Both constructors create timeFormat and install tickListener.
    public Anticlockwise(Context context) {
        super(context);
        this.timeFormat = new SimpleDateFormat("mm:ss");
        setOnChronometerTickListener(tickListener);
    }

    public Anticlockwise(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The seconds are formatted as milliseconds after the epoch, so "mm" wraps at 60 minutes:
        // 125 s shows 02:05, and 3725 s also shows 02:05.
        this.timeFormat = new SimpleDateFormat("mm:ss");
        setOnChronometerTickListener(tickListener);
    }

    public void startCountdown(long seconds) {
        // -1 is the sentinel restart uses to replay the last duration set here or by
        // setCountdownSeconds.
        if (seconds == -1) {
            this.remainingSeconds = initialSeconds;
        } else {
            remainingSeconds = seconds;
            initialSeconds = seconds;
        }
        start();
    }

    public void restart() {
        startCountdown(-1);
    }

    public void resume() {
        start();
    }

    public void pause() {
        stop();
    }

    public void setTimeFormat(String timeFormatString) {
        timeFormat = new SimpleDateFormat(timeFormatString);
    }

    public void setOnFinishListener(OnCountdownFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    // Shows the new value at once without starting the ticks, so a later resume counts down from
    // here.
    public void setCountdownSeconds(long seconds) {
        remainingSeconds = seconds;
        initialSeconds = seconds;
        updateText();
    }

    private void updateText() {
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        setText(timeFormat.format(new Date(remainingSeconds * 1000)));
    }

    public static interface OnCountdownFinishListener {

        public void onFinish();

    }

}
