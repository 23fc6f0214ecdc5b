/*
 * Holds one expert as public String fields; goodComment is text here, 0 in the sample, and userId
 * has no sample key.
 */
package com.alvitra.collection.bean;

public class ExpertInfo {
    /**
     * appraisalOrderId :
     * goodComment : 0
     * id : 9
     * nickname : 111
     * photo :
     * specialty :
     * targetId : 3
     * targetType : 0
     */

    public String appraisalOrderId;
    public String goodComment;
    public String id;
    public String nickname;
    public String photo;
    public String specialty;
    public String targetId;
    public String targetType;
    public String userId;
}
