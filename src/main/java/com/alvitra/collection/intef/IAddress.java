/*
 * Callback delivering the chosen proName, cityName, xianName and address strings together.
 */
package com.alvitra.collection.intef;

public interface IAddress {
    void onChose(String proName, String cityName, String xianName,String address);
}
