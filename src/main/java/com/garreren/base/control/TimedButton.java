/*
 * A button that locks itself for a 60-second countdown. StartTimer records the start time,
 * disables the button and posts timerRunnable right away. The runnable shows the whole seconds
 * left and reposts itself every 500 ms. Once more than 60000 ms have passed, it stops reposting,
 * enables the button again and shows the text set by SetTimeUpText, which is empty by default.
 */
package com.garreren.base.control;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

public class TimedButton extends Button {

    private static String tag = TimedButton.class.getSimpleName();
    private String timeUpText = "";

    public TimedButton(Context context) {
        super(context);
    }

    public TimedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void SetTimeUpText(String text) {
        timeUpText = text;
    }

    private long startTime = 0;

    // the runnable reposts itself through this handler every 500 ms until time is up
    private Handler timerHandler = new Handler();

    private Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            long millis = System.currentTimeMillis() - startTime;
            int seconds = (int) (millis / 1000);

            long totalTimeSeconds = 60000 / 1000;
            // Integer division drops the fraction: after 12300 ms, seconds is 12 and the button
            // shows 48秒.
            long timeLeft = totalTimeSeconds - seconds;
            setText(String.format("%d秒", timeLeft));
            timerHandler.postDelayed(this, 500);

            Log.i(tag, "t: " + millis);
            if (millis > 60000) {
                // This has to come after the postDelayed above, so that it cancels the repost that
                // was just queued and the countdown stops.
                timerHandler.removeCallbacks(timerRunnable);
                setEnabled(true);
                setText(timeUpText);
            }
        }
    };

    public void StartTimer() {
        startTime = System.currentTimeMillis();
        timerHandler.postDelayed(timerRunnable, 0);
        setEnabled(false);
    }
}
