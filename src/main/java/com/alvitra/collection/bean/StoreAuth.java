/*
 * Serializable holder for an id, a shop number and an int money value.
 */
package com.alvitra.collection.bean;

import java.io.Serializable;

/*
店钱id
 */
public class StoreAuth implements Serializable{

    public String id;
    public String shopNumber;
    public int money;
}
