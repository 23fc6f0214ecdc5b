/*
 * Holds the text fields of an order request: class id, an assign flag, title, description, company
 * address, relic number, phone, contact person, price and wish. All fields are public, so callers
 * may write them directly instead of through the setters, and the result is the same. No field is
 * checked or converted here.
 */
package com.alvitra.collection.body;

public class ContainerTypeJSOrder {
    public String classId;
    /**
     * The assign flag is a String, not a boolean, so any text the caller gives is kept unchanged.
     */
    public String isAssign;
    public String title;
    public String description;
    public String companyAddr;
    public String relicNum;
    public String phone;
    public String linkman;
    /**
     * Price is held as text, so no numeric check, rounding or currency handling happens in this
     * class.
     */
    public String price;
    public String wish;

    public void setWish(String wish) {
        this.wish = wish;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCompanyAddr(String companyAddr) {
        this.companyAddr = companyAddr;
    }

    public void setRelicNum(String relicNum) {
        this.relicNum = relicNum;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsAssign(String isAssign) {
        this.isAssign = isAssign;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Builds a readable line from the fields, each wrapped in single quotes, and a null field
        // prints as null.
        return "ContainerTypeJSOrder{" +
                "classId='" + classId + '\'' +
                ", isAssign='" + isAssign + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", companyAddr='" + companyAddr + '\'' +
                ", relicNum='" + relicNum + '\'' +
                ", phone='" + phone + '\'' +
                ", linkman='" + linkman + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
