/*
 * Holds the parsed lucky box response: a result code and a data block that wraps the list of
 * rewards. Each reward has a name, a coin amount and a button status. Every member has a getter
 * only, so values come from parsing and are read-only afterwards.
 */
package com.belvalix.answer.home.answer.entity;

import java.util.List;

/**
 * The response of /reward/lucky_box_info: the lucky box rewards.
 */
public class LottieEntry {
    private int code;
    private LuckyBoxData data;

    public int getCode() { return code; }
    public LuckyBoxData getData() { return data; }

    public static class LuckyBoxData {
        private List<LuckyItem> lucky_list;

        public List<LuckyItem> getLucky_list() { return lucky_list; }
    }

    /** button_status: 0 none, 1 can collect, 2 collected. */
    public static class LuckyItem {
        private String name;
        private int coin;
        private int button_status;

        public String getName() { return name; }
        public int getCoin() { return coin; }
        public int getButton_status() { return button_status; }
    }
}
