/*
 * Places the current server time in an exam's start/end window and returns one of four phases:
 * join, appoint, challenge or finish. It also tells whether joining or challenging is open now,
 * and how many seconds are left in a phase. Time strings are parsed with DateUtil.formatLong and
 * compared against ServerTimeUtils' server clock. Phase decisions work in whole seconds. The class
 * is static and keeps no state.
 */
package com.nd.hy.android.e.exam.center.main.vp.helper;

import android.text.TextUtils;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.main.common.type.ExamTimeZoneType;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;

/**
 * BiExam Info Helper
 */
public class ExamTimeZoneTypeHelper {

    /**
     * 获取当前时间应该是那个时间段的考试
     *
     * @return 当前时间段的类型：JOIN，APPOINT，CHALLENGE，FINISH
     */

    public static ExamTimeZoneType getExamTimeZoneType(
            String start, String end, long answerTime) {
        long currentTime = ServerTimeUtils.getServerTimeMillis() / 1000;
        long startSecond = DateUtil.formatLong(start) / 1000;
        long endSecond = DateUtil.formatLong(end) / 1000;

        Ln.d("currentTime:%1$d; beginTime:%2$d; endTime:%3$d;", currentTime, startSecond, endSecond);
        // The checks run in order. With start=1000s, end=2000s and answerTime=300: now=1500 gives
        // JOIN, now=500 gives APPOINT, now=2100 gives CHALLENGE and now=2400 gives FINISH. An end
        // that parses to zero or less counts as open-ended, so once started the result stays JOIN
        // and never reaches CHALLENGE.
        if (currentTime>=startSecond&&(currentTime<endSecond||endSecond<=0)) {
            return ExamTimeZoneType.JOIN;       //可加入
        } else if (currentTime < startSecond) {
            return ExamTimeZoneType.APPOINT;    //可预约
        } else if (currentTime >= endSecond
                && currentTime < endSecond + answerTime) {
            return ExamTimeZoneType.CHALLENGE;  //可挑战
        } else {
            return ExamTimeZoneType.FINISH;     //已结束
        }
    }

    /**
     * @return 当前时间是否允许用户加入，true：可加入(endTime为空||当前时间< endTime)
     *                               false:不可加入（当前时间>=endTime）
     */
    public static boolean canJoinNow(String examEndTime) {
        // An empty end time means no deadline, so this returns true without reading the server
        // clock.
        if (TextUtils.isEmpty(examEndTime)) {
            return true;
        }
        long currentTime = ServerTimeUtils.getServerTimeMillis() / 1000;
        long endSecond = DateUtil.formatLong(examEndTime) / 1000;
        return currentTime < endSecond;
    }

    /**
     * @return 当前时间能否进入挑战,true:可以，false:不可以
     */
    public static boolean canChallengeNow(String examEndTime, long challengeTime) {
        long currentTime = ServerTimeUtils.getServerTimeMillis() / 1000;
        long endSecond = DateUtil.formatLong(examEndTime) / 1000;
        // The challenge window is [end, end + challengeTime) in seconds. With end=2000 and
        // challengeTime=300, the answer is true for 2000 through 2299.
        if (currentTime >= endSecond && currentTime < endSecond + challengeTime) {
            return true;
        }
        return false;
    }

    /**
     * 获取当前时间段剩余多长时间才结束（包括：可预约，可加入，可挑战的结束时间）
     *
     * @param examTimeZoneType 当前时间类型（JOIN，APPOINT，CHALLENGE，FINISH）
     * @return 剩余时间
     */

    public static long getSurplusTime(
            ExamTimeZoneType examTimeZoneType,
            String strStartTime,
            String strEndTime,
            long answerTime) {
        // A server time of zero or less is treated as not yet known, and -1 signals that no
        // countdown can be given. The same -1 is returned when the string a phase needs is empty.
        if (ServerTimeUtils.getServerTimeMillis() <= 0) {
            return -1;
        }
        long timeDiff = 0;
        // FINISH and any other phase leave timeDiff at 0, so they return 0 rather than -1.
        switch (examTimeZoneType) {
            case JOIN:
                if (!TextUtils.isEmpty(strEndTime)) {
                    timeDiff = DateUtil.formatLong(strEndTime) - ServerTimeUtils.getServerTimeMillis();
                } else {
                    return -1;
                }
                break;
            case APPOINT:
                if (!TextUtils.isEmpty(strStartTime)) {
                    timeDiff = DateUtil.formatLong(strStartTime) - ServerTimeUtils.getServerTimeMillis();
                } else {
                    return -1;
                }
                break;
            case CHALLENGE:
                // CHALLENGE needs both an end time and a positive answerTime; otherwise it returns
                // -1.
                if (!TextUtils.isEmpty(strEndTime) && answerTime > 0) {
                    timeDiff = DateUtil.formatLong(strEndTime) + answerTime
                            - ServerTimeUtils.getServerTimeMillis();
                } else {
                    return -1;
                }
                break;
            default:
                break;
        }
        // An overdue phase is clamped to 0 before converting milliseconds to seconds. For example,
        // JOIN with an end 10,500 ms away returns 10.
        if (timeDiff < 0) {
            timeDiff = 0;
        }
        return timeDiff / 1000;
    }

}
