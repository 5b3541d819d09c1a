/*
 * Text button that, once onClick runs, disables itself for sixty seconds and shows the seconds
 * left on each tick. When the countdown ends it puts back the text it had and enables itself
 * again. The timer field marks a countdown in progress and is cleared when the countdown ends or
 * the view leaves its window.
 */
package com.game.sdk.reconstract.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The verify-code button: onClick starts the resend countdown, during which it can't be pressed.
 */
public class CountDownButton extends TextView implements View.OnClickListener {
    private static final long COUNT_DOWN_MILLIS = 60 * 1000;
    private CharSequence defaultText;
    private CountDownTimer timer;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        // A click during a countdown is ignored, so only one timer runs at a time.
        if (timer != null) {
            return;
        }
        defaultText = getText();
        setEnabled(false);
        timer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59,001 ms left gives (59001 + 999) / 1000 = 60.
                setText(String.format("%ds后重发", (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(defaultText);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
