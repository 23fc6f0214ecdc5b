/*
 * Holds an id, an opinion, a result and an opinion type as Strings, written through setters and
 * printed together by toString.
 */
package com.alvitra.collection.body;

public class Fast {
    private String id;
    private String opinion;
    private String result;
    private String opinionType; // 意见类型

    public void setId(String id) {
        this.id = id;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setOpinionType(String opinionType) {
        this.opinionType = opinionType;
    }

    @Override
    public String toString() {
        // All four values are printed in single quotes, and any field never set shows as null.
        return "Fast{" +
                "id='" + id + '\'' +
                ", opinion='" + opinion + '\'' +
                ", result='" + result + '\'' +
                ", opinionType='" + opinionType + '\'' +
                '}';
    }
}
