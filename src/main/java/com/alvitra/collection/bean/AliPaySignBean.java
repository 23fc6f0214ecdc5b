package com.alvitra.collection.bean;

/**
 * <pre>
 *     desc   : 支付宝授权（绑定支付宝）签名数据 platform/data/aliSign
 * </pre>
 * 与 ThrPay 中的支付宝授权参数（apiname、app_id、auth_type、target_id、scope、pid、sign、sign_type、
 * orderString）是同一份数据，故直接继承 ThrPay。
 */

public class AliPaySignBean extends ThrPay {
}
