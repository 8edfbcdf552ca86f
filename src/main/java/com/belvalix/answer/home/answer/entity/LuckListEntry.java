package com.belvalix.answer.home.answer.entity;

import java.util.List;

/**
 * The response of /reward/lucky_day_info: the daily rewards the lucky day dialog lists.
 */
public class LuckListEntry {
    private int code;
    private List<LuckItem> data;

    public int getCode() { return code; }
    public List<LuckItem> getData() { return data; }

    public static class LuckItem {
        private String name;
        private int coin;
        private int status;

        public String getName() { return name; }
        public int getCoin() { return coin; }
        public int getStatus() { return status; }
    }
}
