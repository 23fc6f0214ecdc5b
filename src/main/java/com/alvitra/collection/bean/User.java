/*
 * Holds hxAccount, hxPassword, sessionId, itype and isBind as public Strings with no behaviour.
 */
package com.alvitra.collection.bean;

public class User {

    public String hxAccount;
    public String itype;
    public String isBind;
    public String sessionId;
    public String hxPassword;
}
