/*
 * Holds one shipping address as public fields with matching getters and setters, so it can be read
 * field by field or filled directly by a mapper. Each region is stored twice, once as an id and
 * once as a display name, and the two are set independently.
 */
package com.alvitra.collection.bean;

import java.io.Serializable;

/**
 * <pre>
 *     desc   : 收货地址实体类（列表数据，也是新增/修改/默认地址的请求体）
 * </pre>
 * Serializable: 通过 Intent 的 DATA_BEAN 传递。isDefault 为 "1" 表示默认地址。
 */

public class AddressBean implements Serializable {
    /**
     * Plain String with no checks; any field that is never set stays null.
     */
    public String id;
    public String receiver;//收货人
    public String mobile;//联系电话
    /**
     * The id fields and the name fields below are separate; setting provinceId does not touch
     * province, so callers must keep each pair in step.
     */
    public String provinceId;
    public String cityId;
    public String countryId;
    public String province;
    public String city;
    public String country;
    /**
     * Holds the street detail only; a full address has to be joined from province, city, country
     * and this field.
     */
    public String address;//详细地址
    public String postalCode;//邮编
    /**
     * Kept as a String rather than a boolean, so callers compare it as text.
     */
    public String isDefault;//1 默认地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
