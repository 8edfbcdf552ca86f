/*
 * Holds one week: a string id and its list of detail entries, each with an id, title, type, detail
 * text, creator, translation and a study flag. DetailEntry has a public no-argument constructor
 * and a setter for every field, so entries can be built or edited in code as well as parsed.
 */
package com.belvalix.answer.home.review.entry;

import java.util.List;

/**
 * One week of the idiom plan: its id ("1".."12") and the idioms to study.
 */
public class Data2Entry {
    private String id;
    /**
     * Tab2Adapter iterates this list for the studied count and reads its size for the total, so a
     * null list fails when the week is bound.
     */
    private List<DetailEntry> details;

    public String getId() {
        return id;
    }

    public List<DetailEntry> getDetails() {
        return details;
    }

    public static class DetailEntry {
        private String id;
        private String title;
        private String type;
        private String detail;
        private String creator;
        private String trans;
        /**
         * Tab2Adapter counts a detail as studied when this holds any value other than 0.
         */
        private int isStudy;

        public DetailEntry() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getTrans() {
            return trans;
        }

        public void setTrans(String trans) {
            this.trans = trans;
        }

        public int getIsStudy() {
            return isStudy;
        }

        public void setIsStudy(int isStudy) {
            this.isStudy = isStudy;
        }
    }
}
