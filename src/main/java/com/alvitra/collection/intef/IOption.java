/*
 * Callback receiving a chosen option as an id string paired with a name.
 */
package com.alvitra.collection.intef;

public interface IOption {
    void showChoseData(String id, String name);
}
