/*
 * Holds one question as parsed from the response: level, counters, ids, display flags, and nested
 * blocks for the game content, the daily icon, the box, the scroll message and the activity info.
 * GameData carries the playable content: media URLs, a hint, option lists and the idiom grid
 * cells. The header reads the level and the answered count, the option list reads option text and
 * names, and the idiom grid reads the IdiomDataEntry flags to pick its colors. Only IdiomDataEntry
 * and YbBoxInfo have setters, so only their state can change on the client after parsing.
 */
package com.belvalix.answer.home.answer.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One question: the "data" object of /game/get_question.
 */
public class QuestionEntity {
    private GameData game_data;
    /**
     * The header shows this as 第N关.
     */
    private int game_level;
    private String music_id;
    private String question_id;
    /**
     * The header shows this as the number of questions answered.
     */
    private int total_game_count;
    private int evaluation_rule;
    private DayIcon day_icon;
    private int show_interaction;
    private boolean show_ks_coin;
    private int show_novice_extract;
    private String subject_type;
    private String right_answer;
    private int show_market_guide;
    private int h_type;
    private int timer;
    private YbBoxInfo yb_box_info;
    private ForceScroll force_scroll;
    private ActivityInfo activityInfo;

    public GameData getGame_data() { return game_data; }
    public int getGame_level() { return game_level; }
    public String getMusic_id() { return music_id; }
    public String getQuestion_id() { return question_id; }
    public int getTotal_game_count() { return total_game_count; }
    public int getEvaluation_rule() { return evaluation_rule; }
    public DayIcon getDay_icon() { return day_icon; }
    public int getShow_interaction() { return show_interaction; }
    public boolean isShow_ks_coin() { return show_ks_coin; }
    public int getShow_novice_extract() { return show_novice_extract; }
    public String getSubject_type() { return subject_type; }
    public String getRight_answer() { return right_answer; }
    public int getShow_market_guide() { return show_market_guide; }
    public int getH_type() { return h_type; }
    public int getTimer() { return timer; }
    public YbBoxInfo getYb_box_info() { return yb_box_info; }
    public ForceScroll getForce_scroll() { return force_scroll; }
    public ActivityInfo getActivityInfo() { return activityInfo; }

    public static class GameData {
        private String play_url;
        private AnswerHint answer_hint;
        /**
         * Cells for the idiom grid, which places them by position and leaves other indexes blank.
         */
        private List<IdiomDataEntry> position_list;
        private ArrayList<ArrayList<Integer>> idiom_list;
        private String subject_name;
        private List<AnswerListBean> answer_list;
        private String pic_url;
        private List<AnswerListBean> idiom_answer_list;

        public String getPlay_url() { return play_url; }
        public AnswerHint getAnswer_hint() { return answer_hint; }
        public List<IdiomDataEntry> getPosition_list() { return position_list; }
        public ArrayList<ArrayList<Integer>> getIdiom_list() { return idiom_list; }
        public String getSubject_name() { return subject_name; }
        public List<AnswerListBean> getAnswer_list() { return answer_list; }
        public String getPic_url() { return pic_url; }
        public List<AnswerListBean> getIdiom_answer_list() { return idiom_answer_list; }
    }

    public static class AnswerHint {
        private String title;
        private String content;

        public String getTitle() { return title; }
        public String getContent() { return content; }
    }

    public static class DayIcon {
        private String bottom_desc;
        private int icon_status;

        public String getBottom_desc() { return bottom_desc; }
        public int getIcon_status() { return icon_status; }
    }

    public static class YbBoxInfo {
        private int yb_status;
        private int yb_wait;
        private int yb_coin;

        public int getYb_status() { return yb_status; }
        /**
         * yb_status is the only field of the box info that can be changed after parsing.
         */
        public void setYb_status(int yb_status) { this.yb_status = yb_status; }
        public int getYb_wait() { return yb_wait; }
        public int getYb_coin() { return yb_coin; }
    }

    public static class ForceScroll {
        private String msg;
        private String head;

        public String getMsg() { return msg; }
        public String getHead() { return head; }
    }

    public static class ActivityInfo {
        private String advance_desc;
        private String l_desc;
        private int is_jump;
        private int join_success;

        public String getAdvance_desc() { return advance_desc; }
        public String getL_desc() { return l_desc; }
        public int getIs_jump() { return is_jump; }
        public int getJoin_success() { return join_success; }
    }

    public static class AnswerListBean {
        private String id;
        /**
         * Shown as the option text, after a letter such as "B. " when the option list's type is 1.
         */
        private String desc;
        /**
         * The option list marks this option when this value equals the string given to its
         * setRightAnswer; an empty string there marks nothing.
         */
        private String answer_name;

        public String getId() { return id; }
        public String getDesc() { return desc; }
        public String getAnswer_name() { return answer_name; }
    }

    /** One cell of the idiom grid; position is its index in the 8-column grid. */
    public static class IdiomDataEntry {
        private String id;
        /**
         * Passed as the index to the grid's click listener in place of the adapter position.
         */
        private int position;
        private String desc;
        private String submit_id;
        /**
         * The grid compares these flags with 1 or 0. isAllRight 1 gives the done color, isSubmit 1
         * with isRight 0 gives the wrong color, and isAnswerPosition 1 makes an empty or selected
         * slot that takes taps.
         */
        private int isRight;
        private int isAllRight;
        private int isAnswerPosition;
        private int isSelect;
        private int isSubmit;

        public String getId() { return id; }
        public int getPosition() { return position; }
        public String getDesc() { return desc; }
        public void setDesc(String desc) { this.desc = desc; }
        public String getSubmit_id() { return submit_id; }
        public void setSubmit_id(String submit_id) { this.submit_id = submit_id; }
        public int getIsRight() { return isRight; }
        public void setIsRight(int isRight) { this.isRight = isRight; }
        public int getIsAllRight() { return isAllRight; }
        public void setIsAllRight(int isAllRight) { this.isAllRight = isAllRight; }
        public int getIsAnswerPosition() { return isAnswerPosition; }
        public void setIsAnswerPosition(int isAnswerPosition) { this.isAnswerPosition = isAnswerPosition; }
        public int getIsSelect() { return isSelect; }
        public void setIsSelect(int isSelect) { this.isSelect = isSelect; }
        public int getIsSubmit() { return isSubmit; }
        public void setIsSubmit(int isSubmit) { this.isSubmit = isSubmit; }
    }
}
