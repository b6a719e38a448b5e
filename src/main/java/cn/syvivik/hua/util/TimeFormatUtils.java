/*
 * Turns epoch-millisecond timestamps into short Chinese display strings, most of them relative to
 * a second reference time. Most methods load start and end into the two shared Calendars and
 * compare year, month and day. From that comparison they pick a pattern for the shared
 * SimpleDateFormat, setting it just before each format call. formatTimeAgo instead buckets elapsed
 * days against the system clock and touches no shared field.
 */
package cn.syvivik.hua.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Every method shares these static Calendars and the formatter, and each call overwrites the
 * pattern. Every method that uses them holds the class lock while doing so.
 */
public class TimeFormatUtils {
    public static final String JUST_NOW_TEXT = "刚刚";
    public static final String DATE_SEPARATOR = "/";
    private static Calendar startCalendar = Calendar.getInstance();
    private static Calendar endCalendar = Calendar.getInstance();
    /**
     * The locale comes from getDateTimeInstance, but the pattern is replaced before every use.
     */
    private static SimpleDateFormat dateFormat = (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance();

    public static synchronized String formatFriendlyTime(long start, long end) {
        // A start later than end is shown as just now.
        if(end < start) {
            return "刚刚";
        } else {
            startCalendar.setTime(new Date(start));
            endCalendar.setTime(new Date(end));
            int startYear = startCalendar.get(Calendar.YEAR);
            int endYear = endCalendar.get(Calendar.YEAR);
            int startMonth = startCalendar.get(Calendar.MONTH) + 1;
            int endMonth = endCalendar.get(Calendar.MONTH) + 1;
            int startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
            int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
            String displayTime = "";
            // A different year shows the full date; otherwise the same month and day give a
            // relative count, and anything else shows month-day and time.
            if(startYear < endYear) {
                dateFormat.applyPattern("yyyy-MM-dd HH:mm");
                displayTime = dateFormat.format(startCalendar.getTime());
            } else if(startMonth == endMonth) {
                if(startDay == endDay) {
                    if(start < end) {
                        // Dividing by 60000 counts whole minutes. Example: 45 minutes gives 45分钟前,
                        // while 90 minutes reaches the else branch, where 90 / 60 gives 1小时前.
                        long diffHour = (end - start) / 60000L;
                        if(diffHour < 1L) {
                            displayTime = "刚刚";
                        } else if(diffHour < 60L) {
                            displayTime = String.format("%d分钟前", new Object[]{Long.valueOf(diffHour)});
                        } else {
                            displayTime = String.format("%d小时前", new Object[]{Long.valueOf(diffHour / 60L)});
                        }
                    } else {
                        // Reached when start equals end.
                        displayTime = "刚刚";
                    }
                } else {
                    dateFormat.applyPattern("MM-dd HH:mm");
                    displayTime = dateFormat.format(startCalendar.getTime());
                }
            } else {
                dateFormat.applyPattern("MM-dd HH:mm");
                displayTime = dateFormat.format(startCalendar.getTime());
            }

            return displayTime;
        }
    }

    public static synchronized String formatChineseDate(long timeMillis) {
        startCalendar.setTime(new Date(timeMillis));
        int startYear = startCalendar.get(Calendar.YEAR);
        int startMonth = startCalendar.get(Calendar.MONTH) + 1;
        int startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        // The year is space-padded to four columns and month and day are zero-padded, so month 3
        // and day 7 become 03月 and 07日.
        String displayTime = String.format(Locale.CHINA, "%4d年%02d月%02d日", new Object[]{Integer.valueOf(startYear), Integer.valueOf(startMonth), Integer.valueOf(startDay)});
        return displayTime;
    }

    /**
     * Returns a main part in slot 0 and a caption in slot 1. An earlier year gives the day plus a
     * 月/年 caption, and an earlier month or day gives the day plus the month. Anything else,
     * including a start day later than end day in the same month, gives 今天 with an H:mm time.
     */
    public static synchronized String[] formatDateParts(long start, long end) {
        String[] dateParts = new String[2];
        startCalendar.setTime(new Date(start));
        endCalendar.setTime(new Date(end));
        int startYear = startCalendar.get(Calendar.YEAR);
        int endYear = endCalendar.get(Calendar.YEAR);
        int startMonth = startCalendar.get(Calendar.MONTH) + 1;
        int endMonth = endCalendar.get(Calendar.MONTH) + 1;
        int startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE.
        int startHour = startCalendar.get(11);
        int startMinute = startCalendar.get(12);
        if(startYear < endYear) {
            dateParts[0] = String.valueOf(startDay);
            dateParts[1] = String.format(Locale.CHINA, "%d月/%d年", new Object[]{Integer.valueOf(startMonth), Integer.valueOf(startYear)});
        } else if(startMonth < endMonth) {
            dateParts[0] = String.valueOf(startDay);
            dateParts[1] = String.format(Locale.CHINA, "%d月", new Object[]{Integer.valueOf(startMonth)});
        } else if(startDay < endDay) {
            dateParts[0] = String.valueOf(startDay);
            dateParts[1] = String.format(Locale.CHINA, "%d月", new Object[]{Integer.valueOf(startMonth)});
        } else {
            dateParts[1] = String.format(Locale.CHINA, "%d:%02d", new Object[]{Integer.valueOf(startHour), Integer.valueOf(startMinute)});
            dateParts[0] = "今天";
        }

        return dateParts;
    }

    public static synchronized String formatMonthDaySlash(long timeMillis) {
        startCalendar.setTime(new Date(timeMillis));
        // No zero padding: month 3 and day 7 give 3/7.
        return (startCalendar.get(Calendar.MONTH) + 1) + DATE_SEPARATOR + startCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Branches as formatFriendlyTime does, except that a same-day start shows its HH:mm clock time
     * instead of a relative count.
     */
    public static synchronized String formatShortTime(long start, long end) {
        if(end < start) {
            return "刚刚";
        } else {
            startCalendar.setTime(new Date(start));
            endCalendar.setTime(new Date(end));
            int startYear = startCalendar.get(Calendar.YEAR);
            int endYear = endCalendar.get(Calendar.YEAR);
            int startMonth = startCalendar.get(Calendar.MONTH) + 1;
            int endMonth = endCalendar.get(Calendar.MONTH) + 1;
            int startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
            int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
            String displayTime = "";
            if(startYear < endYear) {
                dateFormat.applyPattern("yyyy-MM-dd HH:mm");
                displayTime = dateFormat.format(startCalendar.getTime());
            } else if(startMonth == endMonth) {
                if(startDay == endDay) {
                    dateFormat.applyPattern("HH:mm");
                    displayTime = dateFormat.format(startCalendar.getTime());
                } else {
                    dateFormat.applyPattern("MM-dd HH:mm");
                    displayTime = dateFormat.format(startCalendar.getTime());
                }
            } else {
                dateFormat.applyPattern("MM-dd HH:mm");
                displayTime = dateFormat.format(startCalendar.getTime());
            }

            return displayTime;
        }
    }

    /**
     * Not synchronized, since it uses no shared field. Integer division keeps whole days, so any
     * gap under one day, and any future time, gives 当天. Example: 20 days gives 20 / 7 = 2周前, and
     * 45 days gives 45 / 30 = 1月前.
     */
    public static String formatTimeAgo(long pastTimeMillis) {
        long diffDay = (System.currentTimeMillis() - pastTimeMillis) / 86400000L;
        String result = "";
        if(diffDay < 1L) {
            result = "当天";
        } else if(diffDay < 7L) {
            result = String.format(Locale.CHINA, "%d天前", new Object[]{Long.valueOf(diffDay)});
        } else if(diffDay < 30L) {
            result = String.format(Locale.CHINA, "%d周前", new Object[]{Long.valueOf(diffDay / 7L)});
        } else if(diffDay < 365L) {
            result = String.format(Locale.CHINA, "%d月前", new Object[]{Long.valueOf(diffDay / 30L)});
        } else {
            result = "一年前";
        }

        return result;
    }
}
