package com.shuyu.waveview;

import java.io.File;

/**
 * Stand-in for GSYRecordWave's FileUtils (com.shuyu:aduioRecord, not served on Maven Central):
 * the folder for recordings and deleting a recording.
 */
public class FileUtils {

    /** 录音文件夹, 以 / 结尾(在应用可写的临时目录下, Android 上即应用缓存目录) */
    public static String getAppPath() {
        return System.getProperty("java.io.tmpdir") + File.separator + "waveview" + File.separator;
    }

    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) return false;
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
