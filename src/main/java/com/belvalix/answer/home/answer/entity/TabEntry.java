/*
 * Holds the parsed navigation response: a result code and a data block with an id and the list of
 * tabs, each with a navigation_id and a display name. The tab adapter shows the names and compares
 * each navigation_id with its selected id.
 */
package com.belvalix.answer.home.answer.entity;

import java.util.List;

/**
 * The response of /game/game_navigation: the quiz tabs and the default one.
 */
public class TabEntry {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String id;
        private List<TabListBean> tabListBean;

        public String getId() { return id; }
        public List<TabListBean> getTabListBean() { return tabListBean; }

        public static class TabListBean {
            private String navigation_id;
            private String name;

            public String getNavigation_id() { return navigation_id; }
            public String getName() { return name; }
        }
    }
}
