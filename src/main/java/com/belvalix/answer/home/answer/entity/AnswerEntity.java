package com.belvalix.answer.home.answer.entity;

/**
 * The "data" object of /game/submit_answer: the result the answer dialog shows.
 */
public class AnswerEntity {
    private int is_right;
    private String right_answer;
    private int coin;
    private int total_coin;
    private String total_cash;

    public int getIs_right() { return is_right; }
    public String getRight_answer() { return right_answer; }
    public int getCoin() { return coin; }
    public int getTotal_coin() { return total_coin; }
    public String getTotal_cash() { return total_cash; }
}
