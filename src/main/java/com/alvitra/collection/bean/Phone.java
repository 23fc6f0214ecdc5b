/*
 * Wraps one phone string in its own object.
 */
package com.alvitra.collection.bean;

public class Phone {
    public String phone;


}
