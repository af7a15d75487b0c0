// Stand-in for the ND quiz-player library com.nd.hy.android.problem: told of each tick of a countdown.
package com.nd.hy.android.problem.extras.timer;

public interface TimerChange {
    void timeout(long sec, String timeText);
}
