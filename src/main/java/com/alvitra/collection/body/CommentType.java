/*
 * Holds the five string fields of a comment on an appraisal order (order id, class id, content,
 * anonymity flag and level), filled through setters and shown by toString.
 */
package com.alvitra.collection.body;

public class CommentType {
    private String appraisalOrderId;
    private String classId;
    private String content;
    /**
     * The anonymity flag and the level are kept as plain text, so whatever the caller sets is
     * stored as given, with no parsing or range check.
     */
    private String isAnonymous;
    private String level;

    public void setAppraisalOrderId(String appraisalOrderId) {
        this.appraisalOrderId = appraisalOrderId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsAnonymous(String isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return "CommentType{" +
                "appraisalOrderId='" + appraisalOrderId + '\'' +
                ", classId='" + classId + '\'' +
                ", content='" + content + '\'' +
                ", isAnonymous='" + isAnonymous + '\'' +
                ", level='" + level + '\'' +
                '}';
    }
}
