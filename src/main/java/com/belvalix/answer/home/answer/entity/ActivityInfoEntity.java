/*
 * Holds the parsed activity info response: a result code, plus a data block with a status, the
 * draw-grid entries and the records of recent draws. Apart from ExtractInfoBean, the classes have
 * getters only, so their values are set where the response is parsed and are read-only afterwards.
 */
package com.belvalix.answer.home.answer.entity;

import java.util.List;

/**
 * The response of /activity/activity_info: the cash-out activity and its draw grid.
 */
public class ActivityInfoEntity {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int status;
        private List<ExtractInfoBean> extract_info;
        private List<LastExtractInfoBean> last_extract_info;

        public int getStatus() { return status; }
        public List<ExtractInfoBean> getExtract_info() { return extract_info; }
        public List<LastExtractInfoBean> getLast_extract_info() { return last_extract_info; }

        /**
         * The only type here with setters, so a grid entry's position, type and text can be
         * changed after parsing.
         */
        public static class ExtractInfoBean {
            private int position;
            private String type;
            private String msg1;

            public int getPosition() { return position; }
            public void setPosition(int position) { this.position = position; }
            public String getType() { return type; }
            public void setType(String type) { this.type = type; }
            public String getMsg1() { return msg1; }
            public void setMsg1(String msg1) { this.msg1 = msg1; }
        }

        public static class LastExtractInfoBean {
            private String name;
            private String msg;

            public String getName() { return name; }
            public String getMsg() { return msg; }
        }
    }
}
