/*
 * Turns a held button into repeated clicks, shown with a guide view while held. On ACTION_DOWN it
 * clicks once, shows the guide and schedules the repeat runnable. The runnable reschedules itself
 * at repeatInterval and clicks each time. ACTION_UP or ACTION_CANCEL removes the pending runnable
 * and hides the guide. For example, with 400 and 100, clicks land at 0, 400, 500, 600 ms and so on
 * until release.
 */
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.effect;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks on press, again after initialDelay ms and then every repeatInterval ms while the button
 * is held. The guide view shows while the button is held and hides on release.
 */
public class RepeatTouchListener implements View.OnTouchListener {

    /**
     * Runs on the main thread, so the repeated clicks reach the listener on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public int initialDelay, repeatInterval;
    public View guideView;
    public View.OnClickListener clickListener;
    /**
     * Remembered from the press so the repeated clicks name the same view.
     */
    public View touchedView;

    public Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // Posts the next run before clicking, so the chain continues even though the click
            // runs first.
            handler.postDelayed(this, repeatInterval);
            clickListener.onClick(touchedView);
        }
    };

    public RepeatTouchListener(int initialDelay, int repeatInterval, View guideView, View.OnClickListener clickListener) {
        this.initialDelay = initialDelay;
        this.repeatInterval = repeatInterval;
        this.guideView = guideView;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any earlier schedule so a second ACTION_DOWN does not start a second
                // chain.
                handler.removeCallbacks(repeat);
                handler.postDelayed(repeat, initialDelay);
                touchedView = view;
                view.setPressed(true);
                guideView.setVisibility(View.VISIBLE);
                clickListener.onClick(view);
                // Returning true on ACTION_DOWN is what makes the view receive the later ACTION_UP
                // or ACTION_CANCEL.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Stops the chain. Without this, the clicks would go on after release.
                handler.removeCallbacks(repeat);
                view.setPressed(false);
                guideView.setVisibility(View.GONE);
                return true;
        }
        return false;
    }
}
