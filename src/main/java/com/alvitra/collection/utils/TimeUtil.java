package com.alvitra.collection.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化。服务器的时间是 "yyyy-MM-dd HH:mm:ss"（有的不带秒），先经 ToolUtils.getDefTime 统一。
 */
public class TimeUtil {
    public static final String DEF_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 把服务器时间换成 pattern 格式，例如 "2017-04-20 18:00" 按 "MM/dd HH:mm" 得到 "04/20 18:00"。
     * 解析不了时原样返回（null 返回 ""）。
     */
    public static String getTime(String time, String pattern) {
        // Normalizes the input first, so a value without seconds still parses with DEF_PATTERN.
        Date date = parse(ToolUtils.getDefTime(time), DEF_PATTERN);
        if (date == null) {
            // Returns the original input, not the normalized one.
            return ToolUtils.getString(time);
        }
        // Each call builds its own SimpleDateFormat, because that class is not thread-safe. The
        // formatter uses the default locale and time zone.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 当前时间，"yyyy-MM-dd HH:mm:ss"
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat(DEF_PATTERN).format(new Date());
    }

    /**
     * 按 pattern 解析，解析不了返回 null
     */
    static Date parse(String time, String pattern) {
        if (time == null || time.length() == 0) {
            return null;
        }
        try {
            // parse only needs a leading match, so text after a valid date is ignored.
            return new SimpleDateFormat(pattern).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
