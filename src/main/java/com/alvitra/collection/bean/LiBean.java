/*
 * Holds two bonus ints, 15 and 25 in the sample.
 */
package com.alvitra.collection.bean;

public class LiBean {
    /**
     * sevenBonus : 15
     * thirtyBonus : 25
     */

    public int sevenBonus;
    public int thirtyBonus;
}
