/*
 * Turns millisecond timestamps into chat display labels and relative-time buckets, and maps local
 * clock readings onto server time. getVTLastTime picks one label by testing today, then yesterday,
 * then the last seven calendar days, and otherwise falls back to a dated form; isInSpecifiedDay,
 * isInWeek and getWeekDescription serve as its helpers. getTimeDivider returns a single year,
 * month or week count tagged with a TIME_DIVIDER value. Labels and weekday names come from string
 * resources through IMGlobalVariable's context, and Calendar fields use the device's default time
 * zone.
 */
package com.nd.module_im.common.utils;

import android.content.Context;
import android.os.SystemClock;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
	/**
	 * Milliseconds in a 24-hour day, 86,400,000; getTimeDivider compares raw elapsed time against
	 * it rather than calendar days.
	 */
	private static long DAY_MILLIS = 86400 * 1000;

    public static String getVTLastTime(long date, boolean append) {
        Date value = new Date(date);

        return getVTLastTime(value, append);
    }

    /**
     * Returns the bare time when the target is today. Otherwise it returns a day label: yesterday,
     * a weekday name, month-day in the current year, or year-month-day. The time follows after a
     * space only when append is true. For example, a target five days ago on a Friday gives the
     * Friday name, because it falls after 00:00 six days ago.
     */
    public static String getVTLastTime(Date date, boolean append) {
        String result = null;

        StringBuilder sb = new StringBuilder();
        long now = System.currentTimeMillis();
        Calendar calendarTarget = Calendar.getInstance();
        calendarTarget.setTime(date);
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(now);

        Context context = IMGlobalVariable.getContext();
        // Without a context no resources can be read, so the date falls back to the fixed GMT text
        // of Date.toGMTString.
        if (context == null)
        {
            result = calendarTarget.getTime().toGMTString();
        }
        else
        {

            int hour = calendarTarget.get(Calendar.HOUR_OF_DAY);
            int min = calendarTarget.get(Calendar.MINUTE);

            // The hh:mm text is built first because it is both the whole answer for today and the
            // optional suffix for every other label.
            result = context.getString(R.string.im_chat_hhmm, hour, min);

            String append_string = "";
            if (append)
            {
                append_string = " " + result;
            }

            if (isInSpecifiedDay(calendarTarget, 0))
            {
                // 在当天
            }
            else if (isInSpecifiedDay(calendarTarget, -1)) // 昨天
            {
                sb.append(context.getString(R.string.im_chat_yesterday)).append(append_string);
                result = sb.toString();
            }
            else if (isInWeek(calendarTarget))
            {
                // 星期描述
                sb.append(getWeekDescription(calendarTarget.get(Calendar.DAY_OF_WEEK) - 1)).append(append_string);
                result = sb.toString();
            }
            else
            {
                // Calendar.MONTH is zero-based, hence the +1 in both forms below; the year is
                // shown only when it differs from now's year.
                if (calendarTarget.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR))
                {
                    sb.append(context.getString(R.string.im_chat_mmdd, calendarTarget.get(Calendar.MONTH) + 1, calendarTarget.get(Calendar.DAY_OF_MONTH)));
                }
                else
                {
                    sb.append(context.getString(R.string.im_chat_yymmdd, calendarTarget.get(Calendar.YEAR), calendarTarget.get(Calendar.MONTH) + 1,
                            calendarTarget.get(Calendar.DAY_OF_MONTH)));
                }
                sb.append(append_string);
                result = sb.toString();
            }
        }

        return result;
    }

    /**
     * day is an offset from today: 0 means today and -1 means yesterday. The target must lie from
     * 00:00:00.000 of that day up to 23:59:59.999, with the end included.
     */
    private static boolean isInSpecifiedDay(Calendar target, int day) {
        boolean result = false;
        long now = System.currentTimeMillis();
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(now);
        begin.set(Calendar.HOUR_OF_DAY, 0);
        begin.set(Calendar.MINUTE, 0);
        begin.set(Calendar.SECOND, 0);
        begin.set(Calendar.MILLISECOND, 0);

        // Calendar.add carries into month and year, so an offset of -1 on the first of January
        // lands on the last day of the previous year.
        begin.add(Calendar.DAY_OF_YEAR, day);

        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(now);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);

        end.add(Calendar.DAY_OF_YEAR, day);

        if (target.getTimeInMillis() >= begin.getTimeInMillis() && target.getTimeInMillis() <= end.getTimeInMillis())
        {
            result = true;
        }

        return result;
    }

    private static boolean isInWeek(Calendar target) {
        boolean result = false;
        // This compares calendar days. Any target from 00:00 six days ago onwards counts, and so
        // does any future target.
        Calendar weekBegin = Calendar.getInstance();
        weekBegin.setTimeInMillis(System.currentTimeMillis());
        weekBegin.set(Calendar.HOUR_OF_DAY, 0);
        weekBegin.set(Calendar.MINUTE, 0);
        weekBegin.set(Calendar.SECOND, 0);
        weekBegin.set(Calendar.MILLISECOND, 0);
        // Six days back plus today makes a seven-day window, so the weekday name for a past target
        // never repeats today's weekday.
        weekBegin.add(Calendar.DAY_OF_YEAR, -6);
        if (target.getTimeInMillis() >= weekBegin.getTimeInMillis())
        {
            result = true;
        }

        return result;
    }

    /**
     * Maps 1 to Monday through 6 to Saturday, and 7 or any other value to Sunday. Callers pass
     * DAY_OF_WEEK - 1, where Sunday is 0, so Sunday still lands on Sunday through the default
     * case. The context is used without a null check; getVTLastTime checks it before calling.
     */
    public static String getWeekDescription(int dayofweek) {
        Context ctx = IMGlobalVariable.getContext();
        int resId = 0;

        switch (dayofweek) {
            case 1:
                resId = R.string.im_chat_monday;
                break;

            case 2:
                resId = R.string.im_chat_tuesday;
                break;

            case 3:
                resId = R.string.im_chat_wednesday;
                break;

            case 4:
                resId = R.string.im_chat_thursday;
                break;

            case 5:
                resId = R.string.im_chat_friday;
                break;

            case 6:
                resId = R.string.im_chat_saturday;
                break;

            case 7:
                resId = R.string.im_chat_sunday;
                break;

            default:
                resId = R.string.im_chat_sunday;
                break;

        }

        return ctx.getString(resId);
    }

    /**
     * Returns {TIME_DIVIDER value, count} for how far target_date lies before now, or null when
     * the target is in the future or falls in the current week. The checks run coarsest first: a
     * year difference wins, then a month difference in the same year, then weeks.
     */
    public static int[] getTimeDivider(long target_date, long now) {
        long time_passed = now - target_date;

        if (time_passed < 0)
        {
            return null;
        }

        int[] divider = new int[2];

        Calendar cTargetDate = Calendar.getInstance();
        cTargetDate.setTimeInMillis(target_date);
        Calendar cNow = Calendar.getInstance();
        cNow.setTimeInMillis(now);

        int nTargetYear = cTargetDate.get(Calendar.YEAR);
        int nSrcYear = cNow.get(Calendar.YEAR);
        int nTargetMonth = cTargetDate.get(Calendar.MONTH);
        int nSrcMonth = cNow.get(Calendar.MONTH);
        // DAY_OF_WEEK - 1 gives 0 for Sunday through 6 for Saturday; the branches below treat
        // Monday as the first day of a week and Sunday as its last.
        int nTargetWeek = cTargetDate.get(Calendar.DAY_OF_WEEK) - 1;
        int nSrcWeek = cNow.get(Calendar.DAY_OF_WEEK) - 1;

        if (nSrcYear > nTargetYear)
        {
            divider[0] = TIME_DIVIDER.TIME_DIVIDER_YEAR.getValue();
            divider[1] = nSrcYear - nTargetYear;
            return divider;
        }

        // Years are equal here and time_passed is not negative, so the target month is never later
        // than now's. The difference counts calendar months, e.g. 31 January to 1 February gives
        // MONTH, 1.
        if (nSrcMonth > nTargetMonth)
        {
            divider[0] = TIME_DIVIDER.TIME_DIVIDER_MONTH.getValue();
            divider[1] = nSrcMonth - nTargetMonth;
            return divider;
        }

        // Both dates now share year and month. Under seven days, a target whose weekday is later
        // than today's, or a Sunday, belongs to the previous Monday-to-Sunday week. For example,
        // on a Wednesday (3) a target last Friday (5) gives WEEK, 1, while one on Monday (1)
        // returns null.
        if (time_passed < 7 * DAY_MILLIS) // 介于同一周或者上一周的时间
        {
            if (nSrcWeek == nTargetWeek) // 表明是当天的返回null
            {
                if (time_passed > DAY_MILLIS) // 上一周过了一天以后的返回上周
                {
                    divider[0] = TIME_DIVIDER.TIME_DIVIDER_WEEK.getValue();
                    divider[1] = 1;
                }
                else
                {
                    return null;
                }
            }
            else if (nSrcWeek == 0) // 如果今天是周日，那么确定比这周还早的日期岂不是至少上周之前
            {
                // On a Sunday the current week reaches back to Monday, so any Monday-to-Saturday
                // target under seven days old shares this week.
                return null;
            }
            else
            {
                if ((nTargetWeek <= nSrcWeek && nTargetWeek != 0))
                {
                    return null;
                }
                // 只有是上周的并且是周日或者上周一到周六的返回上周
                divider[0] = TIME_DIVIDER.TIME_DIVIDER_WEEK.getValue();
                divider[1] = 1;
            }

        }
        else
        // 如果走这里表明时间远大于大于一周
        {
            // 计算相差的周数
            int nCurWeek = cNow.get(Calendar.WEEK_OF_YEAR);
            // The years are equal here, but a late-December day may count as week 1 of the next year.
            int nTarWeek = cTargetDate.get(Calendar.WEEK_OF_YEAR);
            // Then now's week is recounted from seven days earlier plus one; if that earlier date
            // reads week 52, now counts as week 53.
            if (nCurWeek < nTarWeek)
            {
                Calendar cPrevWeek = (Calendar) cNow.clone();
                cPrevWeek.add(Calendar.DAY_OF_YEAR, -7);
                nCurWeek = cPrevWeek.get(Calendar.WEEK_OF_YEAR) + 1;
            }
            int nWeekNum = nCurWeek - nTarWeek;
            // A Sunday target is pushed one week further, in line with the branch above that ends
            // each week on Sunday.
            if (nTargetWeek == 0) // 如果过去的日期是周日（特例）
            {
                nWeekNum++;
            }
            divider[0] = TIME_DIVIDER.TIME_DIVIDER_WEEK.getValue();
            divider[1] = nWeekNum;
        }

        return divider;
    }

    public static String getTimeString(long time) {
        String format = "yyyy-MM-dd HH:mm";

        Date date = new Date(time);

        // A new SimpleDateFormat is made for each call, in the default time zone, because the
        // class keeps internal state and must not be shared between threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    public static String getHHmmssString(long timeInMillis, String defaultValue) {
        String result = defaultValue;

        // Accepts a duration from 0 up to just under 24 hours. Formatting it as a UTC instant
        // reads it as a clock time whatever the device zone, e.g. 3,723,000 ms gives 01:02:03.
        // Anything else returns defaultValue unchanged.
        if (timeInMillis >= 0 && timeInMillis < 24 * 60 * 60 * 1000) {

            TimeZone tz = TimeZone.getTimeZone("UTC");
            SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
            sf.setTimeZone(tz);

            String strTime = sf.format(new Date(timeInMillis));

            result = strTime;
        }
        return result;
    }

    public enum TIME_DIVIDER {
        /**
         * getValue is what getTimeDivider stores in the first slot of its result.
         */
        TIME_DIVIDER_WEEK(0), TIME_DIVIDER_MONTH(1), TIME_DIVIDER_YEAR(2);

        private int mValue;

        TIME_DIVIDER(int pValue)
        {
            mValue = pValue;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * 客户端时间校准到服务器时间
     * @param localTime 正需要校准的客户端时间，毫秒
     * @return 返回校准后的服务器时间，毫秒
     */
    public static long adjustLocalTimeToServerTime(long localTime) {
        // Negative input is passed back unchanged; a missing user, token or token time gives 0.
        if (localTime < 0) {
            return localTime;
        }

        CurrentUser user = UCManager.getInstance().getCurrentUser();
        if (user == null || user.getMacToken() == null || user.getMacToken().getCurrentTime() == null) {
            return 0l;
        }

        long loginLocalTime = user.getLoginTime();
        long loginServerTime = user.getMacToken().getCurrentTime().getTime();
        long lCurTime = System.currentTimeMillis();
        // lGap is how far localTime lies from the wall clock now. Adding it to elapsedRealtime
        // gives the boot-relative reading for that moment, so for the current instant the result
        // does not depend on the device clock setting. The sum assumes getLoginTime uses that same
        // elapsedRealtime clock. Example: login at elapsed 1,000,000, now elapsed 1,060,000,
        // localTime 5,000 ms ahead of the wall clock gives the server time at login plus 65,000.
        long lGap = localTime - lCurTime;
        long adjustEllapse = SystemClock.elapsedRealtime() + lGap;
        return loginServerTime + (adjustEllapse - loginLocalTime);
    }

    /**
     * 获取当前服务端时间
     * @return 毫秒单位的时间
     */
    public static long getCurServerTime() {
        // A gap of zero makes this the server time at login plus the time elapsed since login.
        return adjustLocalTimeToServerTime(System.currentTimeMillis());
    }
}
