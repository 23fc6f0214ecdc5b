/*
 * Collects the shop-authentication fields (legal person, identity number and photo, business
 * licence, shop details, receiver and address) as plain strings. Values go in only through the
 * setters; no getter or constructor is declared, so any field the caller never sets stays null.
 */
package com.alvitra.collection.body;

/**
 * 店铺认证请求体（shop/auth/add、shop/auth、refuseFirst/Second），字段与 AuthData 同名，均为 String。
 */
public class AuthBody {
    private String legalPerson;
    private String code;
    private String identityNum;
    /**
     * The only identifier in the body; like every other field it is text, so a numeric id must be
     * passed already converted to its string form.
     */
    private String id;
    /**
     * The photo and licence fields hold whatever string the caller supplies; no format is checked
     * here.
     */
    private String identityPhoto;
    private String businessLicense;
    private String shopType;
    private String shopPhoto;
    private String shopName;
    private String receiverName;
    private String phone;
    private String address;
    private String shopIntroduction;

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIdentityNum(String identityNum) {
        this.identityNum = identityNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentityPhoto(String identityPhoto) {
        this.identityPhoto = identityPhoto;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public void setShopPhoto(String shopPhoto) {
        this.shopPhoto = shopPhoto;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setShopIntroduction(String shopIntroduction) {
        this.shopIntroduction = shopIntroduction;
    }
}
