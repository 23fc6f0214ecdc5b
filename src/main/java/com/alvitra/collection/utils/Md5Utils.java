/*
 * Extracts a file's extension so an upload name can reuse the original type.
 */
package com.alvitra.collection.utils;

/**
 * 文件名工具: 上传到OSS时取原文件的类型作后缀
 */
public class Md5Utils {

    /**
     * 文件类型(后缀, 不带点), 如 photo.jpg -> jpg; 没有后缀时返回""
     */
    public static String getFileType(String path) {
        if (path == null) {
            return "";
        }
        int index = path.lastIndexOf('.');
        // A dot before the last slash is in a directory name, so "a.b/c" gives "". "photo." gives
        // "" as well.
        if (index < 0 || index < path.lastIndexOf('/')) {
            return "";
        }
        return path.substring(index + 1);
    }
}
