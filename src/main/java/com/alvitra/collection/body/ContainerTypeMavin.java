/*
 * Holds the text fields of a query or record with an appraisal count, a class id, a good-comment
 * value and a type, all public Strings.
 */
package com.alvitra.collection.body;

public class ContainerTypeMavin {
    public String appraisalCount;
    public String classId;
    public String goodComment;
    public String type;

    public void setType(String type) {
        this.type = type;
    }

    public void setAppraisalCount(String appraisalCount) {
        this.appraisalCount = appraisalCount;
    }

    public void setGoodComment(String goodComment) {
        this.goodComment = goodComment;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * Sets only classId; the other three fields stay null until their setters run.
     */
    public ContainerTypeMavin(String classId) {
        this.classId = classId;
    }

    /**
     * The empty form leaves all four fields null, so the object is filled only through the setters
     * or by direct field writes.
     */
    public ContainerTypeMavin() {
    }

    @Override
    public String toString() {
        return "ContainerTypeMavin{" +
                "appraisalCount='" + appraisalCount + '\'' +
                ", classId='" + classId + '\'' +
                ", goodComment='" + goodComment + '\'' +
                '}';
    }
}
