package com.belvalix.answer.home.video;

/** Holds whether the quiz page is the visible page. */
public class AnswerVideoPlayer {
    public static boolean isPageVisible;
}
