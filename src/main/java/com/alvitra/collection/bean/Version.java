/*
 * Plain record holding id, name, type, description, an int number, remarks and create, update and
 * delete audit fields, with no behaviour.
 */
package com.alvitra.collection.bean;

/**
 * <pre>
 *     desc   : 基础版本
 * </pre>
 */

public class Version {

    public String id;
    public String name;
    public String type;
    public String description;
    public int number;
    public String remarks;
    public String createDate;
    public String createBy;
    public String updateDate;
    public String updateBy;
    public String delFlag;
}
