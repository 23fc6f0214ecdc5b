/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.alvitra.collection.bean;

public class WeiBean {
}
