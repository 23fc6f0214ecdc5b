/*
 * Wraps a list of ProductBody items and stores the list reference exactly as given, without
 * copying it.
 */
package com.alvitra.collection.body;

import java.util.List;

public class ProBody {
    public List<ProductBody> list;

    public List<ProductBody> getList() {
        return list;
    }

    public void setList(List<ProductBody> list) {
        this.list = list;
    }
}
