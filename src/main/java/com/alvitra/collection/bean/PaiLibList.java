/*
 * Holds a page count and a list of PaiLib entries.
 */
package com.alvitra.collection.bean;

import java.util.List;

public class PaiLibList {
    public int pages;
    public List<PaiLib> list;

}
