package com.alvitra.collection.bean;

/**
 * <pre>
 *     desc   : 微信返回key实体类
 * </pre>
 */


public class ThrBean {
}
