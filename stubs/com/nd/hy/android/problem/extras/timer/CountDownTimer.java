// Stand-in for the ND quiz-player library com.nd.hy.android.problem: a countdown in seconds on the main thread, that can pause and go on.
package com.nd.hy.android.problem.extras.timer;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CountDownTimer {

    private final TimerChange mTimerChange;
    private long mRemaining;
    private Subscription mSubscription;

    public CountDownTimer(TimerChange timerChange) {
        mTimerChange = timerChange;
    }

    /** Counts down totalSec seconds, of which passedSec have passed already. */
    public void start(long totalSec, long passedSec) {
        mRemaining = totalSec - passedSec;
        run();
    }

    private void run() {
        stop();
        mSubscription = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long n) {
                        mRemaining = Math.max(0, mRemaining - 1);
                        if (mRemaining == 0) {
                            stop();
                        }
                        mTimerChange.timeout(mRemaining, String.format(Locale.US, "%02d:%02d:%02d",
                                mRemaining / 3600, mRemaining / 60 % 60, mRemaining % 60));
                    }
                });
    }

    public void pause() {
        stop();
    }

    public void stop() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
