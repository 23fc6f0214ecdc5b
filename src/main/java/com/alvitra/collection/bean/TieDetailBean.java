/*
 * Bundles an appraisal record, an expert, praise and seen flags, a string list, and name, type and
 * id links to the previous and next entries.
 */
package com.alvitra.collection.bean;

import java.util.List;

public class TieDetailBean {

    public AppraisalFastInfo appraisalFast;
    public LastPageMapInfo lastPageMap;
    public NextPageMapInfo nextPageMap;
    public String isPraise;
    public ExpertInfo expert;
    public String is_see;
    public List<String> list;

     public AppraisalFastInfo getAppraisalFast() {
         return appraisalFast;
     }

     public ExpertInfo getExpert() {
         return expert;
     }

     public List<String> getList() {
         return list;
     }

     /**
      * NextPageMapInfo and LastPageMapInfo have the same three fields but are distinct types, so
      * one can't be assigned to the other.
      */
     public static class NextPageMapInfo {

         public String name;
        public String type;
        public String id;

     }

     public static class LastPageMapInfo {

        public String name;
        public String type;
        public String id;

     }
}
