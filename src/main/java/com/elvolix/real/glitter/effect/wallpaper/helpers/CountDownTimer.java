package com.elvolix.real.glitter.effect.wallpaper.helpers;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down on the main thread like android.os.CountDownTimer, with a first tick at start, and
 * can also be paused: pause keeps the time left and resume counts on from it.
 */
public abstract class CountDownTimer {
    private final long mCountdownInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mMillisLeft;
    private long mStopTimeInFuture;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                mRunning = false;
                mMillisLeft = 0;
                onFinish();
                return;
            }
            long lastTickStart = SystemClock.elapsedRealtime();
            onTick(millisLeft);
            if (!mRunning) {
                // onTick cancelled or paused the timer.
                return;
            }
            // The next tick comes one interval after this one, or at the end if that is sooner.
            long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
            long delay;
            if (millisLeft < mCountdownInterval) {
                delay = Math.max(0, millisLeft - lastTickDuration);
            } else {
                delay = mCountdownInterval - lastTickDuration;
                while (delay < 0) {
                    delay += mCountdownInterval;
                }
            }
            mHandler.postDelayed(this, delay);
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisLeft = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized CountDownTimer start() {
        resume();
        return this;
    }

    public final synchronized void cancel() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public final synchronized void pause() {
        if (mRunning) {
            mMillisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            cancel();
        }
    }

    public final synchronized void resume() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisLeft;
        mHandler.post(mTick);
    }
}
