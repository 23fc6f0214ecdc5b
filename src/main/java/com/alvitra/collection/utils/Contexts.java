/*
 * Static store of app-wide values, read and written through static accessors. Most values live
 * only in memory and are null or empty until a setter runs; the session id and user type fall back
 * to StorageUtil on first read, and search history is loaded from and saved to a file. initPath
 * must run first, because before it the storage fallback is skipped and history stays in memory
 * only.
 */
package com.alvitra.collection.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alvitra.collection.bean.AreList;
import com.alvitra.collection.bean.AreaNum;
import com.alvitra.collection.bean.HistBean;
import com.alvitra.collection.bean.OSSBean;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.bean.ResultBean;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.bean.WXUserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 全局数据。多数只在内存里（启动时 MainActivity 请求后缓存）；
 * session 和用户类型由登录页存进 StorageUtil，内存里没有时从那里读回；搜索记录存成文件。
 */
public class Contexts {
    /**
     * 富文本放进 WebView 前加的样式：图片不超出屏幕
     */
    public static String css = "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0\">"
            + "<style>body{word-wrap:break-word;}img{max-width:100%;height:auto;}</style>";

    /*地址三级联动的数据（省、市、区）*/
    public static ArrayList<AreList> options1Items = new ArrayList<>();
    /**
     * The three option lists are public and replaced whole by their setters, so a caller holding
     * an earlier list reference keeps seeing the old data.
     */
    public static ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    public static ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Only a flag: filling the option lists does not set it, so callers must call setIsDown
     * themselves.
     */
    private static boolean isDown;//地址数据是否已请求到

    private static Context appContext;
    private static File histFile;//搜索记录文件
    private static HistBean histBean;

    private static String sessionId;
    private static String itype;//用户类型
    private static String registrationID;//极光推送id
    private static UserInfo userInfo;
    private static WXUserInfo info;//微信用户信息
    private static OSSBean bean;//OSS上传参数
    private static String fuPhone;//负责人电话
    private static List<RelicBean> typeList;//文物分类
    private static List<ResultBean> resultList;//鉴定结果类型
    private static List<AreaNum> areaList;//手机区号
    private static int bonus;//签到积分
    private static int mNum;//角标数

    /**
     * App.onCreate 调用：记下应用的 Context 和搜索记录文件的位置
     */
    public static void initPath(Context context) {
        appContext = context.getApplicationContext();
        // The history file sits in the app's private files directory, which survives restarts.
        histFile = new File(context.getFilesDir(), "hist_bean");
    }

    public static String getSessionId() {
        // Storage is read only while the cached value is null, so once set, later storage changes
        // are not seen. setSessionId(null) makes the next call read storage again, so clearing a
        // login needs both memory and storage cleared.
        if (sessionId == null && appContext != null) {
            sessionId = StorageUtil.getSetting(appContext, ContantParmer.SESSIONID);
        }
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        Contexts.sessionId = sessionId;
    }

    public static String getItype() {
        // Same caching rule as the session id: the stored type is read once, then the memory copy
        // wins.
        if (itype == null && appContext != null) {
            itype = StorageUtil.getSetting(appContext, ContantParmer.ITYPE);
        }
        return itype;
    }

    public static void setItype(String itype) {
        Contexts.itype = itype;
    }

    /**
     * App 启动时取到的 id 常常还是空的，空时再向极光取一次
     */
    public static String getRegistrationID(Context context) {
        // isEmpty covers both null and "", so the SDK is asked again on every call until it
        // returns a non-empty id.
        if (TextUtils.isEmpty(registrationID)) {
            registrationID = JPushInterface.getRegistrationID(context);
        }
        return registrationID;
    }

    public static void setRegistrationID(String registrationID) {
        Contexts.registrationID = registrationID;
    }

    /**
     * 搜索记录，不会返回 null，list 也不为 null
     */
    public static HistBean getHistBean() {
        if (histBean == null) {
            histBean = readHist();
        }
        // A deserialized or caller-supplied bean may carry a null list; it is replaced here so
        // callers can add to it without a null check.
        if (histBean.list == null) {
            histBean.setList(new ArrayList<String>());
        }
        return histBean;
    }

    /**
     * 保存搜索记录（同时写入文件，重启后还在）
     */
    public static void setHistBean(HistBean histBean) {
        Contexts.histBean = histBean;
        // Without initPath the bean is kept in memory only and nothing is written.
        if (histFile == null) return;
        try {
            FileOutputStream fos = new FileOutputStream(histFile);
            try {
                ObjectOutputStream out = new ObjectOutputStream(fos);
                // Uses Java serialization, so HistBean and its contents must be Serializable; on
                // failure the exception is only printed, and because the file was truncated when
                // opened, the next read falls back to an empty history.
                out.writeObject(histBean);
                out.close();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static HistBean readHist() {
        if (histFile != null && histFile.exists()) {
            try {
                FileInputStream fis = new FileInputStream(histFile);
                try {
                    ObjectInputStream in = new ObjectInputStream(fis);
                    // A file written from an incompatible HistBean class, or only partly written,
                    // throws here; the catch below turns that into an empty history rather than a
                    // crash.
                    HistBean hist = (HistBean) in.readObject();
                    if (hist != null) return hist;
                } finally {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new HistBean();
    }

    /**
     * These getters return whatever was last set, null before any setter runs; nothing is
     * persisted, so the values are gone once the process restarts.
     */
    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        Contexts.userInfo = userInfo;
    }

    public static WXUserInfo getInfo() {
        return info;
    }

    public static void setInfo(WXUserInfo info) {
        Contexts.info = info;
    }

    public static OSSBean getBean() {
        return bean;
    }

    public static void setBean(OSSBean bean) {
        Contexts.bean = bean;
    }

    public static String getFuPhone() {
        return fuPhone;
    }

    public static void setFuPhone(String fuPhone) {
        Contexts.fuPhone = fuPhone;
    }

    public static List<RelicBean> getTypeList() {
        return typeList;
    }

    public static void setTypeList(List<RelicBean> typeList) {
        Contexts.typeList = typeList;
    }

    public static List<ResultBean> getResultList() {
        return resultList;
    }

    public static void setResultList(List<ResultBean> resultList) {
        Contexts.resultList = resultList;
    }

    /**
     * 手机区号，ToolUtils.getArea 转成选择框用的列表
     */
    public static List<AreaNum> getAreaList() {
        return areaList;
    }

    public static void setAreaList(List<AreaNum> areaList) {
        Contexts.areaList = areaList;
    }

    public static boolean isDown() {
        return isDown;
    }

    public static void setIsDown(boolean isDown) {
        Contexts.isDown = isDown;
    }

    public static void setOptions1Items(ArrayList<AreList> options1Items) {
        Contexts.options1Items = options1Items;
    }

    public static void setOptions2Items(ArrayList<ArrayList<String>> options2Items) {
        Contexts.options2Items = options2Items;
    }

    public static void setOptions3Items(ArrayList<ArrayList<ArrayList<String>>> options3Items) {
        Contexts.options3Items = options3Items;
    }

    public static void setBonus(int bonus) {
        Contexts.bonus = bonus;
    }

    public static void setmNum(int mNum) {
        Contexts.mNum = mNum;
    }
}
