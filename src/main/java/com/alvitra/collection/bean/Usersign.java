/*
 * Holds check-in counts and points as ints and signDays and is_sign as Strings, with a toString
 * that prints all six fields.
 */
package com.alvitra.collection.bean;

import java.io.Serializable;

/**
 * <pre>
 *     desc   : 用户签到实体类
 * </pre>
 */

public class Usersign implements Serializable {

    public int bonus;
    public int total;
    /**
     * signDays is a String, unlike the int counters beside it, so it must be parsed before
     * arithmetic.
     */
    public String signDays;
    public int monthSign;
    public int integral;
    public String is_sign;//已经签到 1    可以签到 0

    @Override
    public String toString() {
        return "Usersign{" +
                "bonus=" + bonus +
                ", total=" + total +
                ", signDays='" + signDays + '\'' +
                ", monthSign=" + monthSign +
                ", integral=" + integral +
                ", is_sign='" + is_sign + '\'' +
                '}';
    }
}
