/*
 * Pairs a photo and a photoSec string with a list of BannerBean entries.
 */
package com.alvitra.collection.bean;

import java.util.List;

public class PaiBanner {
    public String photo;
    public String photoSec;
    public List<BannerBean>   list;

}
