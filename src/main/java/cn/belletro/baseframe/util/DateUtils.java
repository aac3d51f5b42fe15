/*
 * Static helpers that turn millisecond timestamps or Date objects into display text in fixed
 * patterns, parse a few fixed text patterns back into Date values or milliseconds, and read single
 * calendar fields. All of it runs in the device's default time zone and locale through Calendar
 * and a new SimpleDateFormat on each call, so no state is kept between calls. Relative labels come
 * from formatDayLabel, which compares a time with today's midnight, yesterday's midnight and the
 * first day of the year, and formatTimeAgo, which buckets the seconds elapsed and falls back to
 * formatDate. The string parsers differ on failure: some return -1, others throw to the caller.
 */
package cn.belletro.baseframe.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * 格式化一天时间Label，返回格式【今天、昨天、MM-dd、yyyy-MM-dd】
     *
     * @param timeStamp 参数为毫秒
     * @return 返回格式【今天、昨天、MM-dd、yyyy-MM-dd】
     */
    public static String formatDayLabel(Long timeStamp) {
        Date date = null;
        try {
            date = new Date(timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // current starts as now and supplies year, month and day for the three boundaries; it is
        // later reused to hold the input time.
        Calendar current = Calendar.getInstance();
        //今天0点0分
        Calendar zero = Calendar.getInstance();
        zero.set(Calendar.YEAR, current.get(Calendar.YEAR));
        zero.set(Calendar.MONTH, current.get(Calendar.MONTH));
        zero.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH));
        // Zeroing hour through millisecond pins the boundary to the exact start of today;
        // otherwise the current clock fields would remain.
        zero.set(Calendar.HOUR_OF_DAY, 0);
        zero.set(Calendar.MINUTE, 0);
        zero.set(Calendar.SECOND, 0);
        zero.set(Calendar.MILLISECOND, 0);
        //昨天的0点0分
        Calendar yesterdayCalendar = Calendar.getInstance();
        yesterdayCalendar.set(Calendar.YEAR, current.get(Calendar.YEAR));
        yesterdayCalendar.set(Calendar.MONTH, current.get(Calendar.MONTH));
        // Calendar is lenient by default, so day 0 rolls back into the previous month: on the 1st
        // of March this becomes the last day of February, and on 1 January it becomes 31 December
        // of the previous year.
        yesterdayCalendar.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH) - 1);
        yesterdayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayCalendar.set(Calendar.MINUTE, 0);
        yesterdayCalendar.set(Calendar.SECOND, 0);
        yesterdayCalendar.set(Calendar.MILLISECOND, 0);
        //获取今年第一天
        Calendar yearFirst = Calendar.getInstance();
        yearFirst.set(Calendar.YEAR, current.get(Calendar.YEAR));
        // MONTH is zero-based, so 0 is January.
        yearFirst.set(Calendar.MONTH, 0);
        yearFirst.set(Calendar.DAY_OF_MONTH, 1);
        yearFirst.set(Calendar.HOUR_OF_DAY, 0);
        yearFirst.set(Calendar.MINUTE, 0);
        yearFirst.set(Calendar.SECOND, 0);
        yearFirst.set(Calendar.MILLISECOND, 0);
        //创建消息时间
        current.setTime(date);

        // The year test runs first, so on 1 January a time from the day before already falls
        // before yearFirst and gets the full yyyy-MM-dd form instead of 昨天.
        if (current.before(yearFirst)) {//昨年数据
            return new SimpleDateFormat("yyyy-MM-dd").format(date);
        } else {//今年数据

            // Any time strictly after today's midnight gives 今天, later times included.
            if (current.after(zero)) {
                return "今天";
            } else if (current.before(zero) && current.after(yesterdayCalendar)) {
                // Reached for times after yesterday's midnight and before today's, such as 23:50
                // yesterday.
                return "昨天";
            } else {
                // Earlier days of the current year drop the year, for example 03-07.
                return new SimpleDateFormat("MM-dd").format(date);
            }
        }

    }


    /**
     * 斜线格式转换
     *
     * @param timeStamp 参数为毫秒
     * @return 返回格式yyyy/MM/dd
     */
    public static String formatSlashDate(Long timeStamp) {
        // A fresh SimpleDateFormat per call keeps one formatter's mutable state from being shared
        // across threads, as in each formatter below; a null timeStamp throws while unboxing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date(timeStamp);
        return simpleDateFormat.format(date);
    }


    /**
     * 点格式转换
     *
     * @param timeStamp 参数为毫秒
     * @return 返回格式yyyy.MM.dd
     */
    public static String formatDotDate(Long timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date(timeStamp);
        return simpleDateFormat.format(date);
    }


    /**
     * 格式化时间HH:mm
     *
     * @param timeStamp 参数为毫秒
     * @return 返回格式HH:mm
     */
    public static String formatHourMinute(Long timeStamp) {
        // HH is the 24-hour clock, so 14:05 stays 14:05 rather than 02:05.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date date = new Date(timeStamp);
        return simpleDateFormat.format(date);
    }


    /**
     * 格式化日期时间
     *
     * @param timeStamp 参数为毫秒
     * @return 返回格式：yyyy-MM-dd  HH:mm:ss
     */
    public static String formatDateTimeWithSeconds(Long timeStamp) {
        // The pattern puts two spaces between date and time, and the output keeps both.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        Date date = new Date(timeStamp);
        return simpleDateFormat.format(date);
    }

    /**
     * 格式化日期时间，精确到分钟
     *
     * @param timeStamp 参数为毫秒
     * @return 返回格式：yyyy-MM-dd HH:mm
     */
    public static String formatDateTimeMinute(Long timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(timeStamp);
        return simpleDateFormat.format(date);
    }

    /**
     * 格式化日期时间，精确到分钟
     *
     * @param timeStamp 参数为毫秒
     * @return 返回格式：yyyy-MM dd HH:mm
     */
    public static String formatDateTimeLoose(Long timeStamp) {
        // Month and day are separated by a space, not a dash, so day 7 of month 5 at 14:30 prints
        // as the year followed by -05 07 14:30.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM dd HH:mm");
        Date date = new Date(timeStamp);
        return simpleDateFormat.format(date);
    }

    /**
     * 格式化日期 yyyy-MM-dd
     *
     * @param timeStamp 参数为毫秒
     * @return 返回格式：yyyy-MM-dd
     */
    public static String formatDate(Long timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(timeStamp);
        return simpleDateFormat.format(date);
    }


    /**
     * 按指定格式格式化日期，格式为空时使用“yyyy-MM-dd”
     *
     * @param timeStamp 参数为毫秒
     * @param pattern   日期格式
     * @return 按pattern格式化的日期
     */
    public static String formatDateWithPattern(Long timeStamp, String pattern) {
        // TextUtils.isEmpty is true for both null and "", so either falls back to yyyy-MM-dd; a
        // malformed pattern still makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date date = new Date(timeStamp);
        return simpleDateFormat.format(date);
    }


    /**
     * 类似于海外格式【dd/MM/yyyy】格式化时间
     *
     * @param timeStamp 参数为毫秒
     * @return 返回格式【dd/MM/yyyy】
     */
    public static String formatDayMonthYear(Long timeStamp) {
        // Day comes first, so the 7th of May prints as 07/05 followed by the year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date(timeStamp);
        return simpleDateFormat.format(date);
    }


    /**
     * 类似于格式【yyyy年MM月】
     *
     * @param timeStamp 参数为毫秒
     * @return 返回 yyyy年MM月
     */
    public static String formatChineseYearMonth(Long timeStamp) {
        // 年 and 月 are literal characters in the pattern, so month 5 prints as the year, 年, 05 and
        // 月.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月");
        Date date = new Date(timeStamp);
        return simpleDateFormat.format(date);
    }


    /**
     * 类似于格式【yyyy-MM】
     *
     * @param timeStamp 参数为毫秒
     * @return 返回 yyyy-MM
     */
    public static String formatYearMonth(Long timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        Date date = new Date(timeStamp);
        return simpleDateFormat.format(date);
    }

    /**
     * 将时间转化成毫秒 格式必须是yyyy-MM-dd HH:mm:ss
     *
     * @param timeStamp 需要转换的时间
     * @return 返回毫秒值，解析失败时返回-1
     */
    public static Long parseDateTimeToMillis(String timeStamp) {
        //需要转换为的日期格式
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        // Starts at -1 and is overwritten only when parsing succeeds, so null or unparsable input
        // returns -1 after the stack trace is printed.
        Long times = -1L;
        try {
            // parse(String) reads from the start and may stop before the end, so text after the
            // seconds is ignored; lenient parsing also rolls out-of-range fields forward, so month
            // 13 becomes January of the next year.
            date = formatter.parse(timeStamp);
            times = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }


    /**
     * 格式化日期 格式【yyyy-MM-dd HH:mm:ss】
     *
     * @param date 参数为date
     * @return 返回格式是 yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Unlike formatDateOnly, no null check comes before formatting.
        return simpleDateFormat.format(date);
    }


    /**
     * 格式化日期返回格式为yyyy-MM-dd
     *
     * @param date 参数为date
     * @return 返回格式是 yyyy-MM-dd
     */
    public static String formatDateOnly(Date date) {
        // A null date gives null rather than an empty string.
        if (date == null)
            return null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }


    /**
     * 解析格式为【yyyy-MM-dd HH:mm:ss】的日期
     *
     * @param dateStr 格式为yyyy-MM-dd HH:mm:ss
     * @return 返回Date
     */
    public static Date parseDateTime(String dateStr) throws Exception {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Unparsable text makes parse throw ParseException, which reaches the caller uncaught.
        return simpleDateFormat.parse(dateStr);
    }

    /**
     * 格式化日期返回格式为yyyy-MM-dd HH:mm
     *
     * @param dateStr 格式为yyyy-MM-dd HH:mm:ss
     * @return 返回格式是yyyy-MM-dd HH:mm
     */
    public static String reformatToMinute(String dateStr) throws Exception {
        String time = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Parse errors propagate; on success the seconds are cut off, not rounded, so 14:30:59
        // becomes 14:30.
        Date date = parseDateTime(dateStr);
        if (date != null) {
            time = simpleDateFormat.format(date);
        }
        return time;
    }

    /**
     * 格式化日期返回格式为yyyy-MM-dd
     *
     * @param dateStr 格式为yyyy-MM-dd HH:mm:ss
     * @return 返回格式是yyyy-MM-dd
     */
    public static String reformatToDate(String dateStr) throws Exception {
        String time = "";
        // Null or empty input returns an empty string before any parsing, unlike reformatToMinute,
        // which hands it straight to the parser.
        if (TextUtils.isEmpty(dateStr)) {
            return time;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = parseDateTime(dateStr);
        if (date != null) {
            time = simpleDateFormat.format(date);
        }
        return time;
    }


    /**
     * 解析格式为yyyy-MM-dd的日期
     *
     * @param dateStr 格式为yyyy-MM-dd
     * @return 返回Date
     */
    public static Date parseDate(String dateStr) throws Exception {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Only the date is read, so the returned Date is midnight of that day in the default time
        // zone.
        return simpleDateFormat.parse(dateStr);
    }


    /**
     * 格式化时间
     *
     * @param timeStamp 参数为毫秒值
     * @return 刚刚、x分钟前、x小时前、x天前(三天内)、yyyy-MM-dd(大于三天)
     */
    public static String formatTimeAgo(Long timeStamp) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Integer division truncates, so 119 seconds counts as 1 minute; the value is negative
        // when timeStamp lies in the future.
        Long diffSeconds = (currentTime - timeStamp) / 1000;
        if (diffSeconds < 60) {
            // Any difference under 60 seconds lands here, including a negative one for a future
            // time.
            return "刚刚";
        } else if (diffSeconds / 60 > 0 && diffSeconds / 60 < 60) {
            // Covers 60 to 3599 seconds; 90 gives 1分钟前.
            return diffSeconds / 60 + "分钟前";
        } else if (diffSeconds / 3600 > 0 && diffSeconds / 3600 < 24) {
            // Covers 3600 to 86399 seconds; 7200 gives 2小时前.
            return diffSeconds / 3600 + "小时前";
        } else if (diffSeconds / 86400 > 0 && diffSeconds / 86400 <= 3) {
            // Covers 86400 to 345599 seconds, up to 3 days 23 hours, giving 1 to 3天前; from exactly
            // 4 days the date is shown instead.
            return diffSeconds / 86400 + "天前";
        } else {
            return formatDate(timeStamp);
        }
    }


    /**
     * 将 yyyy-MM-dd HH:mm:ss 格式时间转换成毫秒数
     *
     * @param timeStamp 参数为String
     * @return 返回毫秒值的字符串
     */
    public static String parseDateTimeToMillisString(String timeStamp) {
        // Concatenation turns the failure value into the string "-1".
        return parseDateTimeToMillis(timeStamp) + "";
    }

    /**
     * 格式化毫秒数(传入的参数为"毫秒(ms)")
     *
     * @param milliseconds 传进来的毫秒数是 String 类型 例如：1517322028000
     * @param format       传进来的格式 例如: MM-dd
     * @return 返回格式是 MM-dd
     */
    public static String formatMillis(String milliseconds, String format) {
        // Long.valueOf throws NumberFormatException for null or non-numeric text, and nothing here
        // catches it.
        Date dat = new Date(Long.valueOf(milliseconds).longValue());
        SimpleDateFormat sim = new SimpleDateFormat(format);
        return sim.format(dat);
    }


    /**
     * 根据传入的生日时间计算出年龄
     *
     * @param birthDay 参数为Date
     * @return 返回int类型年龄
     */
    public static int getAge(Date birthDay) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());


            Calendar birth = Calendar.getInstance();
            birth.setTime(birthDay);

            // A birth date later than now gives 0 rather than a negative age.
            if (birth.after(cal)) {
                return 0;
            } else {
                // The year difference drops by one when today's month and day come before the
                // birth month and day. For example, someone born 30 years ago with a birthday later
                // this year gets 29.
                int year = cal.get(Calendar.YEAR) - birth.get(Calendar.YEAR);

                // For a 29 February birth in a non-leap year: on 28 February the months match and
                // 28 < 29, so one year is subtracted; from 1 March the month is greater and the
                // full difference counts.
                int age = 0;
                // 先大致赋值（年份相减）
                // 判断今年生日是否已过
                if (cal.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (cal.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                        && cal.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                    // 如果当前日期 小于 出生日期 则 减1 岁
                    age = year - 1;
                } else {
                    // 否则，则 不用减 1岁
                    age = year;
                }

                return age;
            }
        } catch (Exception e) {
            // Any exception, such as the one a null birthDay causes, also gives 0.
            return 0;
        }
    }


    /**
     * 获取当前年份
     */
    public static int getCurrentYear() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.YEAR);
    }

    /**
     * 获取指定时间的年份
     */
    public static int getYear(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        return cal.get(Calendar.YEAR);
    }


    /**
     * 获取指定时间的月份（从0开始）
     */
    public static int getMonth(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        // Zero-based, as Calendar returns it: January is 0 and December 11.
        return cal.get(Calendar.MONTH);
    }


    /**
     * 获取指定时间是当月第几天
     */
    public static int getDayOfMonth(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        return cal.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * 获取指定时间的小时（24小时制）
     */
    public static int getHourOfDay(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        // HOUR_OF_DAY runs 0 to 23, so 2 PM returns 14.
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 获取当前月份（从0开始）
     */
    public static int getCurrentMonth() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.MONTH);
    }

    /**
     * 获取今天是当月第几天
     */
    public static int getCurrentDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * 获取当前小时（12小时制）
     */
    public static int getCurrentHour() {
        Calendar cal = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field, 0 to 11, so 2 AM and 2 PM both return 2 and noon
        // returns 0.
        return cal.get(Calendar.HOUR);
    }


    /**
     * 获取当前分钟
     */
    public static int getCurrentMinute() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.MINUTE);
    }

    /**
     * 获取星座
     *
     * @param birthDay 参数为Date
     */
    public static String getZodiacSign(Date birthDay) {
        // The ranges below cover every day of the year without overlap, so a valid date gets
        // exactly one sign and null is never returned for one.
        String returnStr = null;
        Calendar cal = Calendar.getInstance();
        // A null birthDay throws here, and nothing catches it.
        cal.setTime(birthDay);
        int year = cal.get(Calendar.YEAR);
        // MONTH is zero-based, so 1 is added to compare against 1 to 12.
        int month = cal.get(Calendar.MONTH) + 1;
        // Calendar.DATE is the same field as DAY_OF_MONTH.
        int day = cal.get(Calendar.DATE);

        // 计算星座
        if ((month == 3 && (day >= 21 && day <= 31)) || (month == 4 && (day >= 1 && day <= 19))) {
            // The checks are separate ifs rather than else-ifs, so each one runs, but with no
            // overlapping ranges only one assigns.
            returnStr = "白羊座";
        }
        if ((month == 4 && (day >= 20 && day <= 30)) || (month == 5 && (day >= 1 && day <= 20))) {
            returnStr = "金牛座";
        }
        if ((month == 5 && (day >= 21 && day <= 31)) || (month == 6 && (day >= 1 && day <= 21))) {
            returnStr = "双子座";
        }
        if ((month == 6 && (day >= 22 && day <= 30)) || (month == 7 && (day >= 1 && day <= 22))) {
            returnStr = "巨蟹座";
        }
        if ((month == 7 && (day >= 23 && day <= 31)) || (month == 8 && (day >= 1 && day <= 22))) {
            returnStr = "狮子座";
        }
        if ((month == 8 && (day >= 23 && day <= 31)) || (month == 9 && (day >= 1 && day <= 22))) {
            returnStr = "处女座";
        }
        if ((month == 9 && (day >= 23 && day <= 30)) || (month == 10 && (day >= 1 && day <= 23))) {
            returnStr = "天秤座";
        }
        if ((month == 10 && (day >= 24 && day <= 31)) || (month == 11 && (day >= 1 && day <= 22))) {
            returnStr = "天蝎座";
        }
        if ((month == 11 && (day >= 23 && day <= 30)) || (month == 12 && (day >= 1 && day <= 21))) {
            returnStr = "射手座";
        }
        if ((month == 12 && (day >= 22 && day <= 31)) || (month == 1 && (day >= 1 && day <= 19))) {
            returnStr = "摩羯座";
        }
        if ((month == 1 && (day >= 20 && day <= 31)) || (month == 2 && (day >= 1 && day <= 18))) {
            returnStr = "水瓶座";
        }
        // 判断2月份天数
        // 判断当前年是否为闰年
        if (year % 400 == 0 || year % 4 == 0 && year % 100 != 0) {
            // Leap years divide by 400, or by 4 but not 100; they allow February up to 29, other
            // years up to 28, while the March part matches in both branches.
            if ((month == 2 && (day >= 19 && day <= 29)) || (month == 3 && (day >= 1 && day <= 20))) {
                returnStr = "双鱼座";
            }

        } else {
            if ((month == 2 && (day >= 19 && day <= 28)) || (month == 3 && (day >= 1 && day <= 20))) {
                returnStr = "双鱼座";
            }
        }
        return returnStr;
    }


}
