/*
 * Shared static helpers used across screens. They cover text and number formatting, status-code
 * labels, input checks, time arithmetic and view tweaks. The time methods chain together:
 * getDefTime normalizes server text, toMillis parses through TimeUtil.parse, and todayAt and
 * getToday place an "HH:mm" time on today's date. All of these turn a parse failure into the
 * current time, so differences come out near 0 instead of throwing. getTimeList, getTimeAll and
 * getTimeShort turn those millisecond differences into countdown text.
 */
package com.alvitra.collection.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitra.collection.App;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.AreaNum;
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.bean.ResultBean;
import com.alvitra.collection.http.Contents;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 工具类：字符串、数字、时间、校验、界面
 * <p>
 * 时间的约定：服务器时间先用 getDefTime 统一成 "yyyy-MM-dd HH:mm:ss"；
 * setTimeValue / setTimeCha 等返回的都是毫秒，解析不了的时间算作 0。
 */
public class ToolUtils {
    /**
     * HOUR is 3600000 ms and DAY is 86400000 ms.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private static final long DAY = 24 * HOUR;

    /*---------------- 字符串 ----------------*/

    /**
     * null 返回 ""
     */
    public static String getString(String s) {
        return s == null ? "" : s;
    }

    /**
     * 为空时返回 def，例如没有付款时间显示 "无"
     */
    public static String getString(String s, String def) {
        // Null and "" both fall back to def, but a blank " " is returned unchanged.
        return TextUtils.isEmpty(s) ? def : s;
    }

    /**
     * 集合不为 null 且有数据
     */
    public static boolean isList(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * 服务器返回成功，外层格式 {code, message, data}，成功是 "200"
     */
    public static boolean isSuccess(String code) {
        // A null code gives false because equals is called on the literal.
        return "200".equals(code);
    }

    /**
     * 帖子的昵称只显示首尾一个字，中间用 ** 代替；没有昵称显示 "藏友"
     */
    public static String getIsAnonString(String name) {
        if (TextUtils.isEmpty(name)) {
            return "藏友";
        }
        if (name.length() == 1) {
            return name + "**";
        }
        // "ABC" becomes "A**C" and "AB" becomes "A**B"; the middle characters are dropped whatever
        // the length.
        return name.charAt(0) + "**" + name.charAt(name.length() - 1);
    }

    /**
     * OSS 文件名里用的随机数（0-9999）
     */
    public static String getRandomNum() {
        // Builds a new Random on each call and returns 0 to 9999 with no zero padding, e.g. "42".
        return String.valueOf(new Random().nextInt(10000));
    }

    /*---------------- 数字 ----------------*/

    /**
     * 金额保留两位小数，例如 150 得到 "150.0"、12.345 得到 "12.35"（结果还能再 parseDouble）
     */
    public static String getDouble(double d) {
        // The value goes back through double, so trailing zeros are dropped: 12.10 gives "12.1".
        return String.valueOf(BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).doubleValue());
    }

    /**
     * 转成 double，转不了返回 0
     */
    public static double getDoubleValue(String s) {
        try {
            // A null input throws NullPointerException inside the try and also ends up as 0.
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 是大于 0 的数字
     */
    public static boolean getDoubleState(String s) {
        return getDoubleValue(s) > 0;
    }

    /**
     * 转成 int（小数部分舍去），转不了返回 0
     */
    public static int getIntValue(String s) {
        // The cast truncates toward zero, so "3.9" gives 3 and "-3.9" gives -3.
        return (int) getDoubleValue(s);
    }

    /**
     * 数量显示：服务器的数可能是 "12.0"，显示 "12"；一万以上显示 "1.2万"
     */
    public static String getNString(String s) {
        double d = getDoubleValue(s);
        if (d >= 10000) {
            // Rounds down to one decimal: 12345 gives "1.2万" and 19999 gives "1.9万".
            return BigDecimal.valueOf(d / 10000).setScale(1, RoundingMode.DOWN).toPlainString() + "万";
        }
        // Below ten thousand the value is cut to a whole number, so "12.9" shows "12".
        return String.valueOf((long) d);
    }

    /**
     * 角标数字，超过 99 显示 "99+"
     */
    public static String getTotNum(int num) {
        return num > 99 ? "99+" : String.valueOf(num);
    }

    /*---------------- 状态文字 ----------------*/

    /**
     * 实名认证状态：0未认证 1审核中 2已认证 3认证失败
     */
    public static String getAuthData(String isAuth) {
        // Switching on a null String throws NullPointerException. Each switch here therefore goes
        // through getString first, so null falls to the default branch.
        switch (getString(isAuth)) {
            case "1":
                return "审核中";
            case "2":
                return "已认证";
            case "3":
                return "认证失败";
            default:
                return "未认证";
        }
    }

    /**
     * 鉴定订单状态 istatus
     */
    public static String getJianState(String istatus) {
        switch (getString(istatus)) {
            case "0":
                return "待付款";
            case "1":
                return "待鉴定";
            case "2":
                return "鉴定中";
            case "3":
                return "已鉴定";
            case "4":
                return "已取消";
            case "5":
                return "退款审核中";
            case "6":
                return "退款成功";
            case "7":
                return "已拒绝";
            default:
                return "";
        }
    }

    /**
     * 鉴定方式 targetType：1线上鉴定 2线下鉴定
     */
    public static String getState(String targetType) {
        switch (getString(targetType)) {
            case "1":
                return "线上鉴定";
            case "2":
                return "线下鉴定";
            default:
                return "";
        }
    }

    /**
     * 支付方式 payType：1支付宝/微信 2余额
     */
    public static String getPaytype(String payType) {
        switch (getString(payType)) {
            case "1":
                return "支付宝/微信";
            case "2":
                return "余额";
            default:
                return "";
        }
    }

    /**
     * 鉴定结果：在启动时缓存的结果类型（value -> label）里查，"-1" 或查不到是还没有结果
     */
    public static String getResultType(String result) {
        // Scans the cached list in order, and the first entry whose value matches wins. A null
        // result is compared as "".
        List<ResultBean> list = Contexts.getResultList();
        if (isList(list)) {
            for (ResultBean bean : list) {
                if (bean != null && getString(result).equals(bean.value)) {
                    return getString(bean.label);
                }
            }
        }
        return "暂无结果";
    }

    /**
     * 快递轨迹状态 State：0暂无轨迹 1已揽收 2在途中 3已签收 4问题件
     */
    public static String getLogisticsState(String state) {
        switch (getString(state)) {
            case "1":
                return "已揽收";
            case "2":
                return "在途中";
            case "3":
                return "已签收";
            case "4":
                return "问题件";
            default:
                return "暂无轨迹信息";
        }
    }

    /**
     * 拍品库（还没有成交状态时）istatus：0未上架 1审核中 2已上架 3审核失败
     */
    public static String getPaiLibState(String istatus) {
        switch (getString(istatus)) {
            case "1":
                return "审核中";
            case "2":
                return "已上架";
            case "3":
                return "审核失败";
            default:
                return "未上架";
        }
    }

    /**
     * 积分来源 resource
     */
    public static String getResou(String resource) {
        switch (getString(resource)) {
            case "1":
                return "签到";
            case "2":
                return "分享";
            case "3":
                return "注册";
            case "4":
                return "购物";
            case "5":
                return "查看鉴定结果";
            default:
                return "积分变动";
        }
    }

    /**
     * 拍卖状态筛选（dealStatus：0未开始 1成交 2流拍 3进行中）
     */
    public static List<CommonType> getPaiState() {
        List<CommonType> list = new ArrayList<>();
        // The first entry, with an empty value meaning no filter, is the only one built with true.
        // The rest follow display order, not numeric order.
        list.add(new CommonType("全部", "", true));
        list.add(new CommonType("未开始", "0", false));
        list.add(new CommonType("进行中", "3", false));
        list.add(new CommonType("已成交", "1", false));
        list.add(new CommonType("已流拍", "2", false));
        return list;
    }

    /**
     * 手机区号选择框的数据：名字是地区，id 是区号（如 "+86"）。每次新建，不会返回 null
     */
    public static List<CommonType> getArea() {
        List<CommonType> list = new ArrayList<>();
        List<AreaNum> areaList = Contexts.getAreaList();
        if (isList(areaList)) {
            for (AreaNum areaNum : areaList) {
                // Null names and codes become "", so the picker never shows null.
                list.add(new CommonType(getString(areaNum.areaName), getString(areaNum.code)));
            }
        }
        return list;
    }

    /*---------------- 校验 ----------------*/

    /**
     * 大陆手机号
     */
    public static boolean isPhone(String phone) {
        // Matching covers the whole string: exactly 11 digits, starting with 1 and then a digit
        // from 3 to 9.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 8-20 位，字母和数字都要有
     */
    public static boolean isPassword(String pass) {
        // The two lookaheads require at least one digit and one ASCII letter. The class then
        // allows only ASCII letters and digits, so "abc12345" passes while "12345678" and
        // "abc_1234" fail.
        return pass != null && pass.matches("(?=.*\\d)(?=.*[A-Za-z])[0-9A-Za-z]{8,20}");
    }

    /**
     * 身份证号：15 位数字，或 17 位数字加数字/X
     */
    public static boolean isCard(String card) {
        // Only the length and the digit pattern are checked, not the checksum; a final x may be
        // either case.
        return card != null && card.matches("\\d{15}|\\d{17}[0-9Xx]");
    }

    /**
     * 邮编：6 位数字
     */
    public static boolean isYouNum(String num) {
        return num != null && num.matches("\\d{6}");
    }

    /**
     * 全是汉字
     */
    public static boolean showChina(String name) {
        // The + makes an empty string fail; digits, spaces and punctuation also fail.
        return name != null && name.matches("[\\u4e00-\\u9fa5]+");
    }

    /*---------------- 时间 ----------------*/

    /**
     * 服务器时间统一成 "yyyy-MM-dd HH:mm:ss"："yyyy-MM-dd HH:mm" 补秒，"yyyy-MM-dd" 补 0 点，
     * 去掉末尾的 ".0"；其他内容原样返回（null 返回 ""）。多次调用结果不变。
     */
    public static String getDefTime(String time) {
        // Trimming comes first, so surrounding spaces never block a match. Single-digit fields are
        // allowed, e.g. "2017-4-5 9:30" becomes "2017-4-5 9:30:00".
        String s = getString(time).trim();
        if (s.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}")) {
            return s + ":00";
        }
        if (s.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            return s + " 00:00:00";
        }
        if (s.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}\\.\\d+")) {
            // Cuts at the first dot, which in this pattern is the one before the fraction:
            // "2017-04-20 18:00:00.0" becomes "2017-04-20 18:00:00".
            return s.substring(0, s.indexOf('.'));
        }
        return s;
    }

    /**
     * 距 time 还有多少毫秒（time - 现在），已过去为负。拍卖倒计时用
     */
    public static long setTimeValue(String time) {
        // An unparseable time is counted as the current time, so the result is about 0 and never
        // positive.
        return toMillis(getDefTime(time), TimeUtil.DEF_PATTERN) - System.currentTimeMillis();
    }

    /**
     * time - 现在（毫秒），time 是 "yyyy-MM-dd HH:mm:ss"。
     * 例如下单 1 小时后得到 -3600000，加上 24 小时就是剩余的付款时间
     */
    public static long setTimeCha(String time) {
        // Unlike setTimeValue, this does not pass time through getDefTime, so a value without
        // seconds fails to parse and gives about 0.
        return setTimeCha(time, TimeUtil.DEF_PATTERN);
    }

    /**
     * time - 现在（毫秒），time 按 pattern 解析
     */
    public static long setTimeCha(String time, String pattern) {
        return toMillis(time, pattern) - System.currentTimeMillis();
    }

    /**
     * 现在 - time（毫秒），即已经过去了多久。退款的 48 小时倒计时用
     */
    public static long setTimeDCha(String time, String pattern) {
        return System.currentTimeMillis() - toMillis(time, pattern);
    }

    /**
     * end - start（毫秒），两个时间都按 pattern 解析
     */
    public static long setDataCha(String start, String end, String pattern) {
        return toMillis(end, pattern) - toMillis(start, pattern);
    }

    /**
     * 日期 "yyyy-MM-dd" 和今天相差的毫秒（按天算，今天为 0，以前为负）
     */
    public static long setCurrentDateCha(String date) {
        // Both sides are midnight, so yesterday gives -86400000. An unparseable date gives the
        // current time minus midnight, which is 0 or more.
        return toMillis(date, "yyyy-MM-dd") - getToday(0, 0);
    }

    /**
     * 今天的 "HH:mm" - 现在（毫秒），已过去为负
     */
    public static long setCurrentHoseCha(String hourTime) {
        return todayAt(hourTime) - System.currentTimeMillis();
    }

    /**
     * "yyyy-MM-dd" 的结束日期不早于开始日期
     */
    public static boolean setTimeLong(String start, String end) {
        // Equal dates pass, since the comparison is >=.
        return toMillis(end, "yyyy-MM-dd") >= toMillis(start, "yyyy-MM-dd");
    }

    /**
     * 付款 24 小时后才能申请退款：返回离可以申请还剩的毫秒，到了为 0 或负
     */
    public static long setTimeNum(String payTime) {
        // A payment made 2 hours ago leaves DAY - 2 * HOUR = 79200000 ms.
        return toMillis(getDefTime(payTime), TimeUtil.DEF_PATTERN) + DAY - System.currentTimeMillis();
    }

    /**
     * 已到预约时间（现在 >= visiteTime），可以完成订单
     */
    public static boolean setTimeNow(String visiteTime) {
        // An unparseable time gives about 0 here and so counts as reached.
        return setTimeValue(visiteTime) <= 0;
    }

    /**
     * 已到预约时间才能确认订单
     */
    public static boolean setTimeState(String visiteTime) {
        return setTimeValue(visiteTime) <= 0;
    }

    /**
     * 距 time 超过一天（此时列表显示固定的时间，不做倒计时）
     */
    public static boolean geTimeDay(String time) {
        // Exactly one day away is not more than a day, so it still counts down.
        return setTimeValue(time) > DAY;
    }

    /**
     * 限时拍的场次（"10:00" 这样的今天的时刻，每场两小时）：0未开始 1进行中 2已结束
     */
    public static int setTime2State(String hourTime) {
        // With hourTime "10:00", 09:00 gives a negative value and so 0; 11:30 gives 5400000 and so
        // 1; 12:00 gives exactly 2 * HOUR and so 2.
        long value = setTime2Value(hourTime);
        if (value < 0) {
            return 0;
        }
        return value < 2 * HOUR ? 1 : 2;
    }

    /**
     * 现在 - 今天的 "HH:mm"（毫秒）：大于 0 是本场已开始的时长，小于 0 是距开始还有多久
     */
    public static long setTime2Value(String hourTime) {
        return System.currentTimeMillis() - todayAt(hourTime);
    }

    /**
     * 倒计时：有天数时 "1天02:03:04"，否则 "02:03:04"
     */
    public static String getTimeAll(long millis) {
        // 93784000 ms gives day 1 and a remainder of 7384000, which shows as "1天02:03:04". A
        // negative input shows "00:00:00", because getTimeList clamps the remainder and day is not
        // above 0.
        long day = millis / DAY;
        List<String> list = getTimeList(millis % DAY);
        String time = list.get(0) + ":" + list.get(1) + ":" + list.get(2);
        return day > 0 ? day + "天" + time : time;
    }

    /**
     * 时长：有小时时 "hh:mm:ss"（小时不按天折算，如 47:00:00），否则 "mm:ss"
     */
    public static String getTimeShort(long millis) {
        List<String> list = getTimeList(millis);
        // 125000 ms is under an hour and shows "02:05".
        if (millis >= HOUR) {
            return list.get(0) + ":" + list.get(1) + ":" + list.get(2);
        }
        return list.get(1) + ":" + list.get(2);
    }

    /**
     * [时, 分, 秒]，都是两位，例如 3723000 得到 ["01", "02", "03"]
     */
    public static List<String> getTimeList(long millis) {
        // Negative input is clamped to 0. Hours are not reduced modulo 24, which lets getTimeShort
        // show 47 hours.
        long second = Math.max(millis, 0) / 1000;
        List<String> list = new ArrayList<>();
        // twoDigits pads only below 10, so 123 hours stays "123".
        list.add(twoDigits(second / 3600));
        list.add(twoDigits(second / 60 % 60));
        list.add(twoDigits(second % 60));
        return list;
    }

    /**
     * 倒计时文字里从第一个数字起的部分标红
     */
    public static CharSequence setPosTextColor(String text) {
        return setPosTextColor(text, ContextCompat.getColor(App.mContext, R.color.red));
    }

    /**
     * 倒计时文字里从第一个数字起的部分用 color
     */
    public static CharSequence setPosTextColor(String text, int color) {
        String s = getString(text);
        SpannableString span = new SpannableString(s);
        for (int i = 0; i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i))) {
                // The span runs from the first digit to the end, so in "剩余 12:00" everything from
                // the 1 onward is colored. Text without digits is returned uncolored.
                span.setSpan(new ForegroundColorSpan(color), i, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            }
        }
        return span;
    }

    private static String twoDigits(long n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    /**
     * 按 pattern 转成毫秒，解析不了时按现在算（差值为 0）
     */
    private static long toMillis(String time, String pattern) {
        Date date = TimeUtil.parse(time, pattern);
        // Falls back to the current time, so any difference built from it is close to 0 rather
        // than an error.
        return date == null ? System.currentTimeMillis() : date.getTime();
    }

    /**
     * 今天 "HH:mm" 时刻的毫秒，解析不了按现在算
     */
    private static long todayAt(String hourTime) {
        // "10:30" gives 10 and 30, and "10" gives minute 0. Fields after the minutes are ignored.
        String[] split = getString(hourTime).trim().split(":");
        try {
            // An empty or non-numeric hour such as "" or "ab:10" throws NumberFormatException here
            // and falls back to now.
            return getToday(Integer.parseInt(split[0]), split.length > 1 ? Integer.parseInt(split[1]) : 0);
        } catch (NumberFormatException e) {
            return System.currentTimeMillis();
        }
    }

    private static long getToday(int hour, int minute) {
        // Starts from the current date in the default time zone and zeroes seconds and
        // milliseconds. getToday(0, 0) is therefore today's midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /*---------------- 界面 ----------------*/

    public static int showColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static Drawable showBackground(Context context, int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }

    /**
     * TextView 左边的图标
     */
    public static void setImgLeft(Context context, TextView textView, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable != null) {
            // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set
            // first. A null drawable clears the left icon.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to nearest for positive values: 3 dp at density 1.5 is 4.5 + 0.5,
        // giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 按屏幕宽度和 width:height 的比例设置 view 的高，例如 1180:500 的 banner
     */
    public static void getViewHeight(Activity activity, View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Multiplying before dividing keeps integer precision: a 1080 px screen with 1180:500
        // gives 1080 * 500 / 1180 = 457. A width of 0 throws ArithmeticException.
        lp.height = getScreenWidth(activity) * height / width;
        view.setLayoutParams(lp);
    }

    /**
     * view 的高等于屏幕宽（正方形的图片）
     */
    public static void getHeightSame(Activity activity, View view) {
        getViewHeight(activity, view, 1, 1);
    }

    public static void closeSoft(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies a window token to hide the
            // keyboard from.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoft(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 图片验证码：地址不变，所以不用 Glide 的内存和磁盘缓存，每次都重新请求
     */
    public static void showImgCode(Activity activity, ImageView imageView) {
        Glide.with(activity)
                .load(Contents.IMAGECODETHI)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    public static void settingWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport together with overview mode scales the page to fit the view's width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 链接在本页面打开，不跳浏览器
        webView.setWebViewClient(new WebViewClient());
    }

    /**
     * 网络图片地址转成 PictureSelector 预览用的 LocalMedia
     */
    public static List<LocalMedia> getLocalPhoto(List<String> urls) {
        List<LocalMedia> list = new ArrayList<>();
        if (isList(urls)) {
            for (String url : urls) {
                LocalMedia media = new LocalMedia();
                // Only the path is set, so PictureSelector receives the URL where it expects a
                // local file path. A null or empty list gives an empty result.
                media.setPath(url);
                list.add(media);
            }
        }
        return list;
    }

    /**
     * 拍照图片保存的目录（外部存储下的 name 目录），没有就创建
     */
    public static File setPicPath(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so the returned File may still not exist.
            dir.mkdirs();
        }
        return dir;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package name normally succeeds; 0 is returned only if that
            // lookup fails.
            return 0;
        }
    }

    /**
     * 打开应用市场里本应用的页面
     */
    public static void toMarket(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        // NEW_TASK opens the market listing in its own task, separate from the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort(activity, "没有找到应用市场");
        }
    }
}
